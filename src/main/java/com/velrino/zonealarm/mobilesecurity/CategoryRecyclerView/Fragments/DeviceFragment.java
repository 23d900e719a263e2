/*
 * Shows the device-security category as a list of expandable row groups, each built from a status
 * level read from the shared `settings` object. On each resume, `refreshRows` runs `buildRows` on
 * a new background thread and then hands the result to `setRows` on the UI thread. `buildRows`
 * walks indexes 0 to `safeTitles.length - 1` and picks one of three row builders per index. Every
 * builder also appends one entry each to `sectionTitles` and `rowFlags`, so those lists stay
 * parallel to the returned rows. The string arrays loaded in `onCreateView` must be loaded before
 * any refresh, since all builders index them by position.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.checklist.items.Row;
import com.velrino.zonealarm.mobilesecurity.checklist.items.RowGroup;
import com.velrino.zonealarm.mobilesecurity.checklist.items.RowItem;
import com.velrino.zonealarm.mobilesecurity.checkresult.ProtectionStatusManager;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;

public class DeviceFragment extends CategoryBaseFragment
{
    private static final String TAG = DeviceFragment.class.getSimpleName();
    public static final Uri PACKAGE_URI = Uri.parse("package:com.velrino.zonealarm.mobilesecurity");

    /**
     * Shown while the list is hidden (alpha 0) and hidden again once `refreshRows` reveals the
     * list.
     */
    @BindView(R.id.loadingTextView) TextView loadingTextView;

    /**
     * Parallel arrays from resources, all indexed by the loop index in `buildRows`; each must be
     * at least as long as `safeTitles`.
     */
    private String[] safeTitles;

    private String[] threatTitles;

    private String[] safeAnalyses;

    private String[] threatAnalyses;

    private String[] recommendedSteps;

    private String[] buttonTexts;

    private String[] trackerEventNames;

    /**
     * Both are injected in `onAttach`, which runs before `onCreateView` first uses `analytics`.
     */
    Callback analytics;
    AppUtils2 appUtils;

    /**
     * Chooses a builder by level: 0 gives a safe title-only row, 2 a threat row, and any other
     * value (for example 1 or 3) a detailed row with an action button.
     */
    private RowGroup buildStatusRow(final int index,
                                    final String category,
                                    final ProtectionStatusManager.ProtectionStatus status,
                                    final View.OnClickListener actionRouter) {

        RowGroup rowGroup;
        if (status.getLevel() == 0) {
            rowGroup = buildSafeRow(index, category);
        }
        else if (status.getLevel() == 2) {
            rowGroup = buildThreatRow(index, category, status, actionRouter);
        }
        else {
            rowGroup = buildDetailedRow(index, category, status, actionRouter);
        }
        return rowGroup;
    }

    /**
     * Synchronized so that refresh threads started by repeated resumes build rows one at a time.
     * An index with no `case`, or whose condition fails, adds nothing, so the result can be
     * shorter than `safeTitles`.
     */
    private synchronized ArrayList<RowGroup> buildRows() {
        ArrayList<RowGroup> rows = new ArrayList<>();

        ProtectionStatusManager.ProtectionStatus overlayStatus = settings.getOverlayStatus();
        ProtectionStatusManager.ProtectionStatus osStatus = settings.getOsStatus();
        ProtectionStatusManager.ProtectionStatus accessStatus = settings.getAccessStatus();

        // True only when all three statuses are at level 0; it decides whether index 3 adds the
        // "No Settings Flaws" row.
        boolean okAccess = overlayStatus.getLevel() == 0
                && osStatus.getLevel() == 0
                && accessStatus.getLevel() == 0;

        for (int i = 0; i < safeTitles.length; i++) {

            RowGroup row = null;
            // Captured by the click lambdas so each button reports the event name and button text
            // of its own row.
            final int index = i;
            switch (i) {
                case 0:
                    ProtectionStatusManager.ProtectionStatus adminStatus = settings.getAdminStatus();
                    AppLogger.info("RootState: " + adminStatus.getLevel());
                    // If no activity can open the reset link, `ActivityNotFoundException` skips
                    // the analytics call and shows the can't-open dialog instead.
                    row = buildStatusRow(i, "Root Check", adminStatus, view -> {
                        try {
                            appUtils.openLink(activity, activity.getResources().getString(R.string.reset_android_link));
                            analytics.onNotified(6,
                                    trackerEventNames[index], buttonTexts[index].toLowerCase());
                        }
                        catch (ActivityNotFoundException e) {
                            appUtils.showCantOpenDialog(activity);
                        }
                    });

                    break;
                case 1:
                    row = buildStatusRow(i, "ZoneAlarm Version", settings.getDeviceStatus(), view -> {
                        appUtils.openInStore(activity);

                        analytics.onNotified(6,
                                trackerEventNames[index], buttonTexts[index].toLowerCase());
                    });

                    break;
                case 3:
                    if (okAccess) {
                        row = buildSafeRow(i, "No Settings Flaws");
                    }

                    break;
                case 7:
                    // Levels 0 and 3 add no row; for example, level 1 adds a detailed row whose
                    // button opens the unknown-sources settings.
                    if (osStatus.getLevel() != 3
                            && osStatus.getLevel() != 0) {
                        row = buildDetailedRow(i, "Unknown Sources", osStatus, view -> {
                            Toast.makeText(activity, R.string.please_disable_unknows_sources,
                                    Toast.LENGTH_LONG).show();

                            // From Android O the per-app unknown-sources screen for this package
                            // is opened; older versions fall back to the general security
                            // settings.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent intent = new Intent()
                                        .setAction(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                                        .setData(Uri.parse("package:" + activity.getPackageName()));

                                activity.startActivity(intent);
                            }
                            else {
                                activity.startActivity(new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS));
                            }

                            analytics.onNotified(6,
                                    trackerEventNames[index], buttonTexts[index].toLowerCase());
                        });
                    }

                    break;
                case 8:
                    // Any nonzero level adds a row, and clicking it opens the developer settings.
                    if (overlayStatus.getLevel() != 0) {
                        row = buildDetailedRow(i, "USB Debugging", overlayStatus, view -> {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                            //verify, on some devices development settings may not be available
                            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                                AppLogger.error(TAG + ", @onClick(): shouldn't happen! aborting.");
                                FirebaseCrashlytics.getInstance().recordException(new Exception("failed to disable USB debugging"));

                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle(activity.getResources().getString(R.string.unable_to_disable_usb_debugging_title));
                                builder.setMessage(activity.getResources().getString(R.string.unable_to_disable_usb_debugging_text));
                                builder.setNeutralButton(R.string.ok, null);
                                builder.show();
                            }
                            else {
                                Toast.makeText(activity, R.string.please_disable_usb_debug, Toast.LENGTH_LONG).show();
                                activity.startActivity(intent);

                                analytics.onNotified(6,
                                        trackerEventNames[index], buttonTexts[index].toLowerCase());
                            }
                        });
                    }

                    break;
                case 9:
                    // The resource flag gates this check; when it is false, index 9 never yields a
                    // row.
                    if (activity.getResources().getBoolean(R.bool.should_detect_stagefright)) {

                        ProtectionStatusManager.ProtectionStatus stagefrightStatus = settings.getRootStatus();

                        AppLogger.info("Stagefright: " + stagefrightStatus.getLevel());

                        if (stagefrightStatus.getLevel() != 0) {
                            // Passing a null listener means the button built here has no click
                            // handler.
                            row = buildStatusRow(i, "Stagefright", stagefrightStatus, null);
                        }
                    }

                    break;
                case 10:
                    if (accessStatus.getLevel() != 0) {
                        row = buildStatusRow(i, "Achilles", accessStatus, null);
                    }

                    break;
            }

            if (row != null) {
                rows.add(row);
            }
        }

        return rows;
    }

    /**
     * Builds the same structure as `buildDetailedRow`: a group with the threat title and the
     * status's level and state, plus one detailed child carrying the analysis, recommended steps
     * and button. Its entry in `rowFlags` is false, marking the row as not safe.
     */
    private RowGroup buildThreatRow(final int index,
                                    String category,
                                    ProtectionStatusManager.ProtectionStatus status,
                                    final View.OnClickListener actionRouter) {
        final RowGroup rowGroup;

        final int level = status.getLevel();
        final int resolved = status.getState();

        sectionTitles.add(category);    //set title. eg, "USB Debugging"
        rowFlags.add(false);           //rowFlag indicates whether row is "safe" or not

        final String title = threatTitles[index];
        final String remediation = threatAnalyses[index];
        final String buttonText = buttonTexts[index];

        rowGroup = new RowGroup(title, level, resolved, trackerEventNames[index]);

        final RowItem detailed = RowItem.ofDetailed(
                rowGroup, remediation, recommendedSteps[index], buttonText, actionRouter,
                null, null
        );

        // Called before `addChild`, so the child's actions are bound before the group holds it.
        bindRowActions(detailed, status);

        rowGroup.addChild(detailed);

        return rowGroup;
    }

    /**
     * The level and state are fixed at 0 and 5 here, not read from a status, and the only child is
     * a title row holding the safe analysis text.
     */
    private RowGroup buildSafeRow(final int index,
                                  String category) {
        final RowGroup rowGroup;

        final int level = 0;
        final int resolved = 5;
        final String title = safeTitles[index];
        final String remediation = safeAnalyses[index];

        rowGroup = new RowGroup(title, level, resolved, trackerEventNames[index]);

        final RowItem row = RowItem.ofTitle(rowGroup, remediation);
        rowGroup.addChild(row);

        sectionTitles.add(category);    //set title. eg, "No Settings Flaws"
        rowFlags.add(true);        //rowFlag indicates whether row is "safe" or not

        return rowGroup;
    }

    private RowGroup buildDetailedRow(final int index,
                                      String category,
                                      ProtectionStatusManager.ProtectionStatus status,
                                      final View.OnClickListener actionRouter) {

        RowGroup rowGroup;

        final int level = status.getLevel();
        final int resolved = status.getState();

        sectionTitles.add(category);    //set title. eg, "USB Debugging"
        rowFlags.add(false);           //rowFlag indicates whether row is "safe" or not

        final String title = threatTitles[index];
        final String remediation = threatAnalyses[index];
        final String buttonText = buttonTexts[index];

        //threat/warning-case rows have detailed contents, show action buttons
        rowGroup = new RowGroup(title, level, resolved, trackerEventNames[index]);

        final RowItem detailed = RowItem.ofDetailed(
                rowGroup, remediation, recommendedSteps[index], buttonText, actionRouter,
                null, null
        );

        bindRowActions(detailed, status);

        rowGroup.addChild(detailed);

        return rowGroup;
    }

    public static DeviceFragment newInstance() {
        return new DeviceFragment();
    }

    /**
     * Loads the text arrays, hides the list until the first refresh finishes and reports the
     * category's safe state once per created view.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Set before inflation; the value is read by the base class.
        adapterMode = 1;
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.my_device_fragment, container, false);

        ButterKnife.bind(this, view);

        // The panel may be absent; when it is, no drag view is set.
        SlidingUpPanelLayout slidingUpPanelLayout = activity.getSlidingUpPanel();
        if (slidingUpPanelLayout != null) {
            slidingUpPanelLayout.setDragView(dragView);
        }

        safeTitles = activity.getResources().getStringArray(R.array.my_device_safe_title);
        threatTitles = activity.getResources().getStringArray(R.array.my_device_threat_title);
        safeAnalyses = activity.getResources().getStringArray(R.array.my_device_safe_analysis);
        threatAnalyses = activity.getResources().getStringArray(R.array.my_device_threat_analysis);
        recommendedSteps = activity.getResources().getStringArray(R.array.my_device_recommended_steps);
        buttonTexts = activity.getResources().getStringArray(R.array.my_device_button_text);
        trackerEventNames = activity.getResources().getStringArray(R.array.my_device_tracker_event_names);

        // Hidden here so that `onResume` shows the loading text until `refreshRows` fades the list
        // in.
        recyclerView.setAlpha(0f);
        analytics.onItemUpdated(6, activity.isSafe());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.info(TAG + " - onResume");
        // The loading text is shown only while the list is still hidden, so a resume after the
        // first reveal leaves it hidden.
        if (recyclerView.getAlpha() == 0f) {
            loadingTextView.setAlpha(1.0f);
        }

        // Rows are built off the UI thread; `refreshRows` hops back to the UI thread to apply
        // them.
        Runnable refreshRunnable = () -> refreshRows(true);
        new Thread(refreshRunnable).start();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        categoryHeaderTextView.setText(activity.getResources().getString(R.string.my_device_inner));

        TextView deviceNameTextView = view.findViewById(R.id.myDeviceTv);
        deviceNameTextView.setText(LicenseManager.getDeviceName());
    }

    @OnClick(R.id.closeCategoryFragment)
    public void closeFragment() {
        // Does nothing when there is no navigator, so no close event is tracked in that case.
        if (navigator != null) {
            analytics.onPaused();  //emit-tracking-event
            navigator.goBack();
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        ((ZaApplication) context.getApplicationContext()).getZaComponent().inject(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fixed category id, matching the 6 passed to each analytics call in this class.
        categoryId = 6;
        Row.loadDimensions(activity);
    }

    /**
     * Builds on the calling thread, then applies the rows on the UI thread. About 250 ms later it
     * shows the list and hides the loading text.
     */
    protected void refreshRows(boolean performItemAnimation) {
        final ArrayList<RowGroup> rowGroups = buildRows();  //built off the UI thread

        activity.runOnUiThread(() -> {
            setRows(rowGroups, performItemAnimation);

            //reveal the list and hide the loading text after a short delay
            new Handler().postDelayed(() -> activity.runOnUiThread(() -> {
                recyclerView.setAlpha(1.0f);
                loadingTextView.setAlpha(0f);
            }), 250);
        });
    }
}
