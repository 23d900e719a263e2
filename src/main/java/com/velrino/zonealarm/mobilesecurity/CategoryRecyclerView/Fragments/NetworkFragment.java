/*
 * Shows the details of one network check. newInstance puts the check result into the arguments,
 * onAttach injects the helpers, and onCreate reads the result back. onCreateView binds the views
 * and loads six string arrays that share a row index. It then sets the network name and the
 * location-permission prompt and calls refreshItems. refreshItems runs buildItems, which turns the
 * WiFi ranking, SSL stripping, certificate pinning and WiFi encryption statuses into row groups
 * and passes them to setRows. While row 0 is built, computeStarRanking updates the star bar, and
 * sectionTitles and rowFlags fill in the same order as the rows.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrino.zonealarm.mobilesecurity.Activities.AlertActivity;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.captive.CaptiveChecker;
import com.velrino.zonealarm.mobilesecurity.checkresult.NetworkCheckResult;
import com.velrino.zonealarm.mobilesecurity.checkresult.ProtectionStatusManager.ProtectionStatus;
import com.velrino.zonealarm.mobilesecurity.checklist.items.RowGroup;
import com.velrino.zonealarm.mobilesecurity.checklist.items.RowItem;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.core.UiHelper;
import com.velrino.zonealarm.mobilesecurity.services.network.BssidWhiteList;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;

public class NetworkFragment extends CategoryBaseFragment {
    private static final String TAG = NetworkFragment.class.getSimpleName();

    /**
     * These arrays share one index: buildItems loops over titles.length and reads the others at
     * the same position. Each array therefore needs an entry for every row index that produces a
     * row.
     */
    private String[] titles;
    private String[] safeAnalysis;
    private String[] threatAnalysis;
    private String[] buttonTexts;
    private String[] trackerEventNames;
    private String[] recommendedSteps;

    /**
     * Set from the CHECK_RESULT argument in onCreate. It stays null when no arguments were given,
     * yet onCreateView and buildItems read it without a null check.
     */
    private NetworkCheckResult checkResult = null;

    @BindView(R.id.allowLocationPermissionForNetworkNameLayout)
    LinearLayout allowLocationPermissionForNetworkNameLayout;

    @BindView(R.id.networkTitleLayout)
    LinearLayout networkTitleLayout;

    @BindView(R.id.myNetworkTv)
    TextView myNetwork;
    @BindView(R.id.certifiedNetworkTextView)
    TextView certifiedNetworkTextView;
    @BindView(R.id.rating_bar)
    RatingBar starRatingBar;

    @Inject
    CaptiveChecker navigator2;
    @Inject
    Callback eventTracker;
    @Inject
    BssidWhiteList networkChecker;
    @Inject
    SelmeLixManager selmeLixManager;
    @Inject
    PermissionDialogs permissionManager;


    /**
     * The arguments bundle survives fragment re-creation. Only CHECK_RESULT is read back in this
     * class; the VPN flag is stored but not read here.
     */
    public static NetworkFragment newInstance(NetworkCheckResult checkResult, boolean grantVpnPermissionArg) {
        NetworkFragment fragment = new NetworkFragment();
        Bundle args = new Bundle();
        args.putSerializable("CHECK_RESULT", checkResult);
        args.putBoolean("GRANT_VPN_PERMISSION_ARG", grantVpnPermissionArg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The prompt row shows, and the title becomes clickable, only when the name is unknown and the
     * location permission is supported but not granted. Otherwise the listener is cleared, so a
     * listener set on an earlier call can't still fire.
     */
    private void updateLocationPermissionUi() {
        if (isNetworkNameUnknown() && shouldShowLocationPermission()) {
            networkTitleLayout.setOnClickListener(v ->
            {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(activity);

                builder.setTitle(R.string.ask_location_permission_dialog_title)
                        .setMessage(R.string.ask_location_permission_dialog_message)
                        .setPositiveButton(R.string.button_ok,
                                (dialog, which) -> {
                                    String message = "User agree to grant location permission to disclosure wifi name (this is just on our dialog. User may regret on OS dialog - we won't know)";
                                    AppLogger.info(message);
                                    AppUtils2.reportMessage(message);
                                    permissionManager.ensureLocationPermission(3, activity, (dialogRationale, whichRationale) -> {
                                        UiHelper.openAppSettings(y());
                                    }, null);
                                }
                        )
                        .setNegativeButton(R.string.cancel,
                                (dialog, which) -> {
                                    String message = "User didn't proceed with Wifi name disclosure (clicked cancel)";
                                    AppLogger.info(message);
                                }
                        );
                AlertDialog dialog = builder.create();

                //allow the user to cancel the dialog
                dialog.setCancelable(true);

                dialog.show();
            });
            allowLocationPermissionForNetworkNameLayout.setVisibility(View.VISIBLE);
        } else {
            networkTitleLayout.setOnClickListener(null);
            allowLocationPermissionForNetworkNameLayout.setVisibility(View.GONE);
        }
    }
    /**
     * A false locationPermissionSupported resource hides the prompt whatever the permission state.
     */
    private boolean shouldShowLocationPermission() {
        return getResources().getBoolean(R.bool.locationPermissionSupported) &&
                !permissionManager.hasLocationPermission();
    }

    /**
     * Returns the star count shown on the bar, or null when the bar is hidden, and also sets the
     * bar and the certified label. A whitelisted BSSID gives 5 and demo mode gives 1. Otherwise
     * the status code is used, unless it is null or 0, or either the pinning or the SSL stripping
     * level fails isExpandableType. For example, code 5 with a WiFi encryption threat drops to 3,
     * while code 2 with the same threat stays 2.
     */
    private Integer computeStarRanking(ProtectionStatus wifiEncryptionStatus, ProtectionStatus certificatePinningStatus, ProtectionStatus sslStrippingStatus) {
        if (isCertifiedNetwork()) {
            starRatingBar.setVisibility(View.VISIBLE);
            starRatingBar.setRating(5);
            tintStarRating(starRatingBar);
            certifiedNetworkTextView.setVisibility(View.VISIBLE);
            return 5;
        }//if
        // Hidden here so that a label left from an earlier certified result doesn't remain on
        // screen.
        certifiedNetworkTextView.setVisibility(View.GONE);
        if (isDemoMode()) {
            starRatingBar.setVisibility(View.VISIBLE);
            starRatingBar.setRating(1);
            tintStarRating(starRatingBar);
            return 1;
        }//if

        // The comparisons below unbox this value, so the null check must come before the zero
        // check.
        Integer starCount = checkResult.getStatusCode();

        AppLogger.info("network rank = " + starCount);
        if (starCount == null) {
            starRatingBar.setVisibility(View.GONE);
            return null;
        }//if

        if (starCount == 0) {
            starRatingBar.setVisibility(View.GONE);
            return null;
        }//if

        // Both statuses are dereferenced here, so settings must return non-null values for them.
        if (!isExpandableType(certificatePinningStatus.getThreatLevel()) || !isExpandableType(sslStrippingStatus.getThreatLevel())) {
            starRatingBar.setVisibility(View.GONE);
            return null;
        }//if

        //downgrade stars
        if (starCount > 3 && hasThreat(wifiEncryptionStatus)) {
            starCount = 3;
        }//if

        starRatingBar.setVisibility(View.VISIBLE);
        starRatingBar.setRating(starCount);
        tintStarRating(starRatingBar);
        return starCount;
    }


    /**
     * True only for a non-null status whose threat level fails isExpandableType. On a non-WiFi
     * connection buildItems passes null, so the star count is never downgraded.
     */
    private boolean hasThreat(ProtectionStatus wifiEncryptionStatus) {
        return !(wifiEncryptionStatus == null || isExpandableType(wifiEncryptionStatus.getThreatLevel()));
    }

    private boolean isCertifiedNetwork() {
        String bssid = checkResult.getBssid();

        BssidWhiteList.identity(bssid);
        return networkChecker.isWhiteListed(bssid);
    }

    /**
     * Reads an int extra on the host activity's intent: demo mode is on only when it equals 1. A
     * missing extra defaults to 0, which means off.
     */
    private boolean isDemoMode() {
        Intent intent = activity.getIntent();

        return intent != null && intent.getIntExtra("setting_demo_mode_key", 0) == 1;
    }

    /**
     * Tints layers 2, 1 and 0 of the progress drawable as full, partial and empty stars. The cast
     * needs a LayerDrawable with at least three layers. Nothing is tinted when the fragment has no
     * activity.
     */
    private void tintStarRating(RatingBar ratingBar) {
        if (activity != null) {
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(activity.getResources().getColor(R.color.full_star), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(activity.getResources().getColor(R.color.partial_star), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(activity.getResources().getColor(R.color.empty_star), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Threat level 0 gives a safe row with only the safe analysis text. Any other value, negatives
     * included, gives the detailed threat row. The status must be non-null.
     */
    private RowGroup createItem(int position, String sectionTitle, ProtectionStatus status, View.OnClickListener disconnectListener) {
        if (status.getThreatLevel() == 0) {
            return createSafeItem(position, sectionTitle);
        }
        return createThreatItem(position, sectionTitle, status, disconnectListener);
    }

    /**
     * Adds true to rowFlags to mark a safe row, in step with sectionTitles, so both lists stay
     * aligned with the returned items. The group gets threat level 0 and trust level 5.
     */
    private RowGroup createSafeItem(int position, String sectionTitle) {
        sectionTitles.add(sectionTitle);
        rowFlags.add(true);

        RowGroup item = new RowGroup(titles[position], 0, 5, trackerEventNames[position]);
        RowItem infoRow = RowItem.ofTitle(item, safeAnalysis[position]);
        item.addRow(infoRow);
        return item;
    }

    private RowGroup createThreatItem(int position, String sectionTitle, ProtectionStatus status, View.OnClickListener disconnectListener) {
        return createDetailedItem(position, sectionTitle, status, threatAnalysis[position], recommendedSteps[position], buttonTexts[position], disconnectListener);
    }

    /**
     * Recreates sectionTitles and rowFlags on every call, so repeated refreshes don't pile up
     * entries. Rows are added in index order, and an index that yields no row is skipped. Example
     * on mobile data: rows 0 and 3 need WiFi and are skipped, rows 1 and 2 always appear, and two
     * items are returned.
     */
    private ArrayList<RowGroup> buildItems() {
        ArrayList<RowGroup> items = new ArrayList<>();
        boolean isNetworkUnderMitmAttack = false;
        boolean isWifiConnection = checkResult.isWifi();
        sectionTitles = new ArrayList<>();
        rowFlags = new ArrayList<>();

        ProtectionStatus wifiEncryptionStatus = null;
        if (isWifiConnection) {
            // Fetched only on WiFi. It stays null otherwise, which hasThreat treats as no threat.
            wifiEncryptionStatus = settings.getRiskStatus(checkResult);
        }
        ProtectionStatus certificatePinningStatus = settings.getLinkedAppStatus(checkResult);
        ProtectionStatus sslStrippingStatus = settings.getUrlStatus(checkResult);

        for (int i = 0; i < titles.length; i++) {
            RowGroup rowGroup = null;
            switch (i) {
                case 0:
                    // Computed even when row 0 isn't added, because the call also updates the star
                    // bar and the certified label.
                    Integer rank = computeStarRanking(wifiEncryptionStatus, certificatePinningStatus, sslStrippingStatus);
                    ProtectionStatus status = settings.getNetworkStatus(checkResult);
                    if (isWifiConnection && rank != null && !isExpandableType(status.getThreatLevel())) {
                        // Replaces the loaded text with the rank filled into the resource format.
                        // For example, rank 3 formats the string with 3, and createThreatItem then
                        // uses this entry.
                        threatAnalysis[i] = String.format(activity.getResources().getString(R.string.wifi_threat_analysis_message), rank);
                        rowGroup = createItem(i, "WiFi Ranking", status, createDisconnectListener(i));
                    }
                    break;
                case 1:
                    rowGroup = createItem(i, "SSL Stripping", sslStrippingStatus, createDisconnectListener(i));
                    // Any nonzero stripping or pinning level marks the network. The flag is OR-ed,
                    // so a later safe row can't clear it.
                    isNetworkUnderMitmAttack = sslStrippingStatus.getThreatLevel() != 0 || isNetworkUnderMitmAttack;
                    break;
                case 2:
                    rowGroup = createItem(i, "Certificate Pinning", certificatePinningStatus, createDisconnectListener(i));
                    isNetworkUnderMitmAttack = certificatePinningStatus.getThreatLevel() != 0 || isNetworkUnderMitmAttack;
                    break;
                case 3:
                    if (isWifiConnection) {
                        rowGroup = createItem(i, "WiFi Encryption", wifiEncryptionStatus, null);
                    }
                    break;
            }//switch

            if (rowGroup != null) {
                items.add(rowGroup);
            }//if
        }//for

        if (isNetworkUnderMitmAttack) {
            //accessibility mark
            myNetwork.setContentDescription("underMitmAttack");
        } else {
            // Cleared when neither threat was seen, so a marker from an earlier build doesn't
            // persist.
            myNetwork.setContentDescription(null);
        }//if

        return items;
    }

    /**
     * The listener keeps the position and reads trackerEventNames when clicked. It logs the
     * network name, reports event 7 with that row's event name, and then calls openWifiSettings.
     */
    View.OnClickListener createDisconnectListener(int position) {
        return (v) -> {
            AppLogger.info("Click on disconnect from '" + checkResult.getNetworkName() + "' network");
            eventTracker.onNotified(7, trackerEventNames[position], "test-fuer-sicheres-browsen-anweisungen-zum-trennen");
            navigator2.openWifiSettings(activity);
        };
    }

    /**
     * A threat row carries the status's own threat and trust levels and adds false to rowFlags.
     * bindRowActions receives the row and the status before the row joins the group.
     */
    private RowGroup createDetailedItem(
            int position,
            String sectionTitle,
            ProtectionStatus status,
            String infoText,
            String recommendation,
            String text,
            View.OnClickListener listener) {
        int threatLevel = status.getThreatLevel();
        int trustLevel = status.getTrustLevel();

        sectionTitles.add(sectionTitle);
        rowFlags.add(false);

        RowGroup device = new RowGroup(titles[position], threatLevel, trustLevel, trackerEventNames[position]);

        RowItem rowInfo = RowItem.ofDetailed(device, infoText, recommendation, text, listener, null, null);
        bindRowActions(rowInfo, status);
        device.addRow(rowInfo);
        return device;
    }

    /**
     * Null and the fixed failure text both count as unknown. onCreateView repeats the same test to
     * substitute the default name.
     */
    private boolean isNetworkNameUnknown() {
        String networkName = checkResult.getNetworkName();
        return networkName == null ||
                "unknown network name (network info failed)".equals(networkName);
    }

    /**
     * forceShow passes to setRows unchanged.
     */
    protected void refreshItems(boolean forceShow) {
        ArrayList<RowGroup> items = buildItems();
        setRows(items, forceShow);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        adapterMode = 2;
        super.onCreateView(inflater, container, savedInstanceState);

        View myview = inflater.inflate(R.layout.my_network_fragment, container, false);
        // Binding has to come before updateLocationPermissionUi and refreshItems, which use the
        // bound views.
        ButterKnife.bind(this, myview);

        titles = activity.getResources().getStringArray(R.array.my_network_title);
        safeAnalysis = activity.getResources().getStringArray(R.array.my_network_safe_analysis);
        threatAnalysis = activity.getResources().getStringArray(R.array.my_network_threat_analysis);

        recommendedSteps = activity.getResources().getStringArray(R.array.my_network_recommended_steps);

        buttonTexts = activity.getResources().getStringArray(R.array.my_network_button_text);

        trackerEventNames = activity.getResources().getStringArray(R.array.my_network_tracker_event_names);

        // Reads checkResult from onCreate with no null check, so the CHECK_RESULT argument must be
        // present.
        String networkName = checkResult.getNetworkName();
        if (networkName == null || "unknown network name (network info failed)".equals(networkName)) {
            networkName = activity.getResources().getString(R.string.default_wifi_name);
        }//if
        myNetwork.setText(networkName);

        updateLocationPermissionUi();

        SlidingUpPanelLayout slidingUpPanelLayout = activity.getSlidingUpPanelLayout();
        if (slidingUpPanelLayout != null) {
            //drag fragment rather than the whole panel
            slidingUpPanelLayout.setDragView(dragView);
        }//if

        // True only when AlertActivity isn't showing. The value is passed as forceShow.
        boolean firstTimeFragment = !AlertActivity.isShowing();
        refreshItems(firstTimeFragment);

        // Reports category 7 with the activity's tracking source each time the view is created.
        eventTracker.onItemUpdated(7, activity.getTrackingSource());
        return myview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        selmeLixManager.removeListenerFromSuccessfulStarted();
    }


    @Override
    public void onResume() {
        super.onResume();
        AppLogger.info(TAG + " - onResume");
    }

    /**
     * Sets the header text from resources; categoryHeaderTextView is a field of the base class.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Resources resources = activity.getResources();

        categoryHeaderTextView.setText(resources.getString(R.string.my_network_inner));
    }

    /**
     * Does nothing when navigator is unset. Otherwise it reports the resume event before closing.
     */
    @OnClick(R.id.closeCategoryFragment)
    public void closeFragment() {
        if (navigator != null) {
            eventTracker.onResumed();
            navigator.close();
        }
    }

    /**
     * Injection runs here, before onCreate and onCreateView, so the injected fields are ready when
     * the view is built. The cast requires the application object to be a ZaApplication.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ZaApplication app = (ZaApplication) context.getApplicationContext();
        app.getAppComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            checkResult = (NetworkCheckResult) getArguments().getSerializable("CHECK_RESULT");
        }

        // Category 7 is the same number passed to the tracker in onCreateView and in the
        // disconnect listener.
        categoryId = 7;
    }
}
