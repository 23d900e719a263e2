/*
 * Shows network security cards. On a worker thread, statuses for SSL stripping, certificate
 * pinning and, on Wi-Fi only, Wi-Fi encryption are turned into safe or threat cards. The cards are
 * handed to the UI thread, and the header text is set to the operator name on cellular or a
 * default string otherwise. Each threat card's button opens the Wi-Fi settings through the
 * injected network monitor. When either attack check is non-zero, the network name view gets an
 * "underMitmAttack" content description.
 */
package app.security.ui;

import app.threat.ThreatAnalyzer;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.log.Logger;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.mitm.MitmDetector;
import app.mitm.MitmScanResult;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;

import javax.inject.Inject;

import net.ixrino.NetworkMonitor;

import app.cards.AppRowItem;
import app.cards.StatusItem;

import policy.AppPolicy.ThreatStatus;

/**
 * Network threat cards. Items are built once, on a background thread, from onCreateView.
 */
public class MyNetworkFragment extends BaseCategoryFragment {
    private static final String TAG = "f0";

    private TextView networkNameView;

    @Inject
    NetworkMonitor networkState;

    @Inject
    ThreatAnalyzer networkAnalyzer;

    @Inject
    MitmDetector securityChecker;

    @Inject
    SelmeLixManager selmeLixManager;

    /**
     * Replaces the inherited names and flags lists on each build, so they stay in step with the
     * returned cards. The cards come in a fixed order: SSL stripping, then certificate pinning,
     * then Wi-Fi encryption when on Wi-Fi.
     */
    private ArrayList<StatusItem> buildItems() {
        ArrayList<StatusItem> items = new ArrayList<>();
        names = new ArrayList<>();
        flags = new ArrayList<>();

        boolean isWiFi = networkState.isWifi();
        MitmScanResult mitmAttackData;
        ThreatStatus encryptionStatus = null;

        // Off Wi-Fi no threat scan runs: an empty scan result feeds both attack checks and
        // encryptionStatus stays null. The Wi-Fi encryption card is built only inside the isWiFi
        // branch below, so the null is never dereferenced.
        if (isWiFi) {
            mitmAttackData = networkAnalyzer.getNetworkThreats();
            encryptionStatus = categoryStore.getWifiEncryptionStatus(securityChecker.isSupported());
        } else {
            mitmAttackData = MitmScanResult.EMPTY.empty();
        }
        ThreatStatus certPinningStatus = categoryStore.getCertificatePinningStatus(mitmAttackData.certificatePinning());
        ThreatStatus sslStrippingStatus = categoryStore.getSslStrippingStatus(mitmAttackData.sslStripping());

        Logger.infoMessage("Start to create items for Network");

        StatusItem sslStrippingItem = createNetworkItem("SSL Stripping", sslStrippingStatus, R.string.my_network_encryption_check, R.string.my_network_checked_no_risks);
        StatusItem certPinningItem = createNetworkItem("Certificate Pinning", certPinningStatus, R.string.my_network_vuln_check, R.string.my_network_scanned_no_risks);
        StatusItem wifiEncryptionItem = null;

        if (isWiFi) {
            wifiEncryptionItem = createItem("WiFi Encryption", encryptionStatus, null,
                    R.string.my_network_wifi_encryption, R.string.my_network_connection_encrypted,
                    R.string.my_network_connection_not_encrypted, R.string.my_network_do_not_use_secrets, R.string.empty_string);
        }

        items.add(sslStrippingItem);
        // Only the SSL stripping and certificate pinning levels count as an attack. A weak Wi-Fi
        // encryption status does not change the content description.
        boolean isUnderAttack = sslStrippingStatus.getLevel() != 0;
        items.add(certPinningItem);
        isUnderAttack |= certPinningStatus.getLevel() != 0;
        if (wifiEncryptionItem != null) {
            items.add(wifiEncryptionItem);
        }

        if (isUnderAttack) {
            // This runs on the worker thread, so the view change is posted to the UI thread.
            mainActivity.runOnUiThread(() -> networkNameView.setContentDescription("underMitmAttack"));
        } else {
            mainActivity.runOnUiThread(() -> networkNameView.setContentDescription(null));
        }

        return items;
    }

    private StatusItem createItem(String name, ThreatStatus status, View.OnClickListener listener,
                                  int titleRes, int safeAnalysisRes, int threatAnalysisRes,
                                  int recommendedStepsRes, int buttonTextRes) {
        // Level 0 gives a safe card, and any other level gives a threat card with the listener
        // attached.
        if (status.getLevel() == 0) {
            return createSafeItem(name, titleRes, safeAnalysisRes);
        } else {
            return createActionItem(name, titleRes, status, listener, threatAnalysisRes, recommendedStepsRes, buttonTextRes);
        }
    }

    private StatusItem createSafeItem(String name, int titleRes, int safeAnalysisRes) {
        names.add(name);
        flags.add(true);
        // As in the device screen, safe cards use level 0 and sub-level 5.
        StatusItem item = new StatusItem(mainActivity.getString(titleRes), 0, 5);
        item.addRow(AppRowItem.create(item, mainActivity.getString(safeAnalysisRes)));
        return item;
    }

    private StatusItem createActionItem(String name, int titleRes, ThreatStatus status, View.OnClickListener listener,
                                        int threatAnalysisRes, int recommendedStepsRes, int buttonTextRes) {
        int level = status.getLevel();
        int subLevel = status.getSubLevel();
        names.add(name);
        flags.add(false);
        StatusItem item = new StatusItem(mainActivity.getString(titleRes), level, subLevel);
        AppRowItem row = AppRowItem.create(item, mainActivity.getString(threatAnalysisRes), mainActivity.getString(recommendedStepsRes), mainActivity.getString(buttonTextRes), listener, null, null);
        bindActionListeners(row, status);
        item.addRow(row);
        return item;
    }

    public static MyNetworkFragment newInstance(boolean grantVpnPermission) {
        MyNetworkFragment fragment = new MyNetworkFragment();
        Bundle args = new Bundle();
        // The flag goes into the arguments bundle, so it survives the fragment being recreated.
        args.putBoolean("GRANT_VPN_PERMISSION_ARG", grantVpnPermission);
        fragment.setArguments(args);
        return fragment;
    }

    public void cancelPendingRequest() {
        if (registrationController != null) {
            registrationController.onDone();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((ZaApplication) context.getApplicationContext()).getZaComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //noinspection AlibabaUndefineMagicConstant
        super.onCreate(savedInstanceState);
        panelVisibility = 7;
    }

    protected void loadItems() {
        ArrayList<StatusItem> items = buildItems();
        // Called from a worker thread, so setting cards is posted to the UI thread.
        mainActivity.runOnUiThread(() -> setCards(items));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the base onCreateView runs, so the value is already in place during that
        // call.
        adapterMode = 2;
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.my_network_fragment, container, false);
        bindViews(view);

        String networkName;
        // On cellular the header shows the carrier name from TelephonyManager. Otherwise it shows
        // a fixed string resource, not the Wi-Fi network's real name.
        if (networkState.isCellular()) {
            TelephonyManager manager = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
            networkName = manager.getNetworkOperatorName();
        } else {
            networkName = mainActivity.getResources().getString(R.string.default_wifi_name);
        }
        networkNameView.setText(networkName);
        SlidingUpPanelLayout panelLayout = mainActivity.getSlidingPanelLayout();
        if (panelLayout != null) {
            panelLayout.setDragView(dragView);
        }

        // Unlike the device screen, items are loaded only here and not again on resume, so the
        // cards reflect the state when the view was created.
        new Thread(this::loadItems).start();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the manager's started listener when the view goes away.
        selmeLixManager.removeListenerFromSuccessfulStarted();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.infoMessage(TAG + " - onResume");
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Must run before onCreateView sets the header text, because networkNameView is assigned
        // here.
        networkNameView = view.findViewById(R.id.myNetworkTv);
        view.findViewById(R.id.closeCategoryFragment).setOnClickListener(this::onCloseClicked);
    }

    /**
     * The third argument becomes the card title and the fourth the safe text. Every threat card
     * shares the same disconnect analysis, steps and button text, plus a listener that opens Wi-Fi
     * settings.
     */
    private StatusItem createNetworkItem(String name, ThreatStatus status, int threatAnalysis, int safeAnalysis) {
        return createItem(
                name, status, createDisconnectListener(), threatAnalysis, safeAnalysis,
                R.string.my_network_disconnect_immediately, R.string.my_network_disconnect_network,
                R.string.my_network_disconnect);
    }

    private void onCloseClicked(View view) {
        cancelPendingRequest();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        categoryHeader.setText(mainActivity.getResources().getString(R.string.my_network));
    }

    private void onDisconnectClicked(View view) {
        networkState.openWifiSettings(mainActivity);
    }

    View.OnClickListener createDisconnectListener() {
        return this::onDisconnectClicked;
    }
}
