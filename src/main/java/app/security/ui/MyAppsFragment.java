/*
 * Screen listing apps flagged as threats, with one card per threat, a grouped ransomware card, and
 * summary cards when nothing unresolved is found. refreshCards reads the threats on a background
 * thread, and on the UI thread buildCards classifies them and assembles the cards that setCards
 * installs. Tapping an app opens the uninstall screen for user apps or the app settings screen for
 * system apps. onActivityResult rebuilds the list only if the app is then gone or disabled.
 * Arguments from newInstance can name a package to uninstall or an APK to remove; after the first
 * refresh starts, the fragment acts on it and clears it.
 */
package app.security.ui;

import app.cards.AppItem;
import app.cards.AppRowItem;
import app.cards.DrawableStatusItem;
import app.cards.StatusItem;
import app.cards.SubItem;
import app.database.DatabaseHelper;
import app.databinding.HeaderListBinding;
import app.log.Logger;
import app.navigation.DialogUtils;
import app.navigation2.LayoutConfig;
import policy.AppPolicy.ThreatStatus;
import app.threat.ThreatAnalyzer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanner;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageThreat;
import com.velrino.zonealarm.mobilesecurity.Notifications.ApkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MyAppsFragment extends BaseCategoryFragment {
    private static final String logTag = MyAppsFragment.class.getSimpleName();
    /**
     * Package-private so the injector's static setters in this package can assign them.
     */
    ThreatAnalyzer threatAnalyzer;
    PackageInspector appStatusChecker;
    NotificationHelper notificationManager;

    AppScanner appStats;
    HeaderListBinding binding;
    DatabaseHelper uninstallHelper;
    /**
     * Package last sent to the uninstall or settings screen, checked by onActivityResult; it stays
     * set after the result is handled.
     */
    private String pendingPackage = null;
    /**
     * Read from the arguments on a fresh start, then consumed and nulled by handlePendingRemoval.
     */
    private String packageToUninstall;
    private String apkToRemove;

    /**
     * Closes the screen through the done callback; does nothing if onAttach has not set it.
     */
    private void dismissPanel() {
        if(registrationController != null) {
            registrationController.onDone();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only on a fresh start, so a recreated fragment does not repeat a
        // pending uninstall or removal.
        if (savedInstanceState == null && getArguments() != null) {
            packageToUninstall = getArguments().getString("PACKAGE_TO_UNINSTALL");
            apkToRemove = getArguments().getString("APK_TO_REMOVE");
        }

        panelVisibility = View.GONE;
        SubItem.register(mainActivity);
    }

    /**
     * Type 1 summarises installed apps, type 2 APK files, and any other type returns null. The
     * second argument is added to the total: 10 apps with 2 unresolved format safe_apps_title with
     * 10 and 12.
     */
    private StatusItem createAnalysisCard(int type, int unresolvedApkCount) {
        String description, title;

        switch (type) {
            case 1:
                int appCount = appStats.getAppCount();

                if (unresolvedApkCount > 0) {
                    description = String.format(mainActivity.getResources().getString(R.string.safe_apps_analysis), unresolvedApkCount);
                    title = mainActivity.getString(R.string.safe_apps_title, appCount, appCount + unresolvedApkCount);
                } else {
                    description = mainActivity.getResources().getString(R.string.all_safe_apps_analysis);
                    title = String.format(mainActivity.getResources().getString(R.string.all_apps_safe_title), appCount);
                }
                break;
            case 2:
                int apkCount = appStats.getFileCount();

                if (unresolvedApkCount > 0) {
                    description = String.format(mainActivity.getResources().getString(R.string.safe_apps_analysis), unresolvedApkCount);
                    title = mainActivity.getString(R.string.safe_apk_files_title, apkCount, apkCount + unresolvedApkCount);
                } else if (apkCount == 0) {
                    title = mainActivity.getResources().getString(R.string.no_apk_found_title);
                    description = mainActivity.getResources().getString(R.string.no_apk_found_analysis);
                } else if (apkCount == 1) {
                    title = mainActivity.getResources().getString(R.string.single_apk_file_safe_title);
                    description = mainActivity.getResources().getString(R.string.single_safe_apk_file_analysis);
                } else {
                    title = mainActivity.getResources().getQuantityString(R.plurals.all_apk_files_safe_title, apkCount, apkCount);
                    description = mainActivity.getResources().getString(R.string.all_safe_apk_files_analysis);
                }
                break;
            default:
                return null;
        }
        DrawableStatusItem card = DrawableStatusItem.create(title, mainActivity.getApplicationContext());
        AppRowItem analysisRow = AppRowItem.create(card, description);
        card.addRow(analysisRow);
        return card;
    }

    private StatusItem createRansomwareCard() {
        DrawableStatusItem cardItem = DrawableStatusItem.create(getString(R.string.ransomeware_safe_title), mainActivity);
        AppRowItem safeRow = AppRowItem.create(cardItem, getString(R.string.ransomeware_analyze_description));
        cardItem.addRow(safeRow);
        return cardItem;
    }

    /**
     * Non-ransomware threats each get a card, and ransomware threats become child rows of one
     * group card. The app cards are sorted, the group goes in front and the permission card is
     * appended. If no unresolved threat was found, a ransomware-safe card (only when there was no
     * ransomware) and then the apps summary are inserted at the front, so the summary ends up
     * first.
     */
    protected ArrayList<StatusItem> buildCards(List<PackageThreat> packageThreats) {
        Map<PackageThreat, ThreatStatus> tabStatuses = categoryStore.classify(packageThreats, true);
        List<AppItem> childRows = new ArrayList<>();
        // Records which system-app threats have been seen, one boolean per threat package name.
        SharedPreferences sp = mainActivity.getSharedPreferences("com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.sp_name_tracked_system_app_malwares",
                Context.MODE_PRIVATE);

        ArrayList<StatusItem> cards = new ArrayList<>();
        AppRowItem topGroupRow;
        DrawableStatusItem topGroup = null;
        // zeroUnresolvedThreat turns true on the first app card whose severity is not 3, or for a
        // ransomware group whose default severity is 4. While it stays false, the summary cards
        // are added.
        boolean hasUserApplications = false, zeroUnresolvedThreat = false;

        // For a null or empty classification the recycler's visibility is left as it was, and only
        // the permission and summary cards are built.
        if (tabStatuses != null && tabStatuses.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);

            for (Map.Entry<PackageThreat, ThreatStatus> threatEntry : tabStatuses.entrySet()) {
                PackageThreat threat = threatEntry.getKey();
                ThreatStatus threatStatus = threatEntry.getValue();
                String appName, pkgName = threat.getPath();
                boolean isSystemApp = appStatusChecker.isSystemApp(pkgName);
                appName = appStatusChecker.getAppLabel(pkgName, pkgName);
                Context context = mainActivity.getApplicationContext();
                Drawable _icon = loadAppIcon(context, pkgName);
                // Each click listener captures its own threat and package name.
                View.OnClickListener clickListener = v -> onAppItemClicked(threat, pkgName, v);

                // Ransomware entries are collected into a single group card
                if (threat.isRansomware()) {
                    childRows.add(new AppItem(appName, _icon, isSystemApp, clickListener));

                    // System apps are marked as seen. One user app among the ransomware entries
                    // switches the group's steps text to the user-app wording.
                    if(isSystemApp) {
                        markAsSeen(sp, threat);
                    } else if(!hasUserApplications) {
                        hasUserApplications = true;
                    }
                } else {
                    String appRiskDescription = getHighRiskText(threat, isSystemApp), stepsDescription,
                            removeButtonText = null;

                    if (isSystemApp) {
                        markAsSeen(sp, threat);
                        stepsDescription = mainActivity.getString(R.string.recommended_steps_system_app);
                    } else {
                        removeButtonText = mainActivity.getString(R.string.uninstall);
                        stepsDescription = mainActivity.getString(R.string.uninstall_application);
                    }
                    AppRowItem appRow;
                    DrawableStatusItem appCard = DrawableStatusItem.createForApp(appName, threatStatus.getLevel(), threatStatus.getSeverity(), pkgName, _icon);

                    // Only user apps get the uninstall button text; for system apps it stays null.
                    appRow = AppRowItem.create(appCard, appRiskDescription, stepsDescription, removeButtonText, clickListener, null, null);
                    bindActionListeners(appRow, threatStatus);
                    appCard.addRow(appRow);
                    cards.add(appCard);

                    boolean localAnalysisIsDone = threatStatus.getSeverity() == 3;
                    if (!zeroUnresolvedThreat && !localAnalysisIsDone) {
                        zeroUnresolvedThreat = true;
                    }
                }
            }
        }
        if (!childRows.isEmpty()) {
            // The group card takes the policy's default status, not the statuses of its child
            // threats.
            ThreatStatus status = categoryStore.getDefaultStatus();
            String description = mainActivity.getString(hasUserApplications ? R.string.ransomeware_recommended_steps : R.string.recommended_steps_system_app);

            topGroup = DrawableStatusItem.createWithSeverity(getString(R.string.ransomeware_title), mainActivity, status.getLevel(), status.getSeverity());
            topGroupRow = AppRowItem.createGroup(topGroup, childRows, description, null, null);

            bindActionListeners(topGroupRow, status);
            topGroup.addRow(topGroupRow);
            if (!zeroUnresolvedThreat && status.getSeverity() == 4) {
                zeroUnresolvedThreat = true;
            }
        }

        // Sorting happens before the group card is inserted, so the ransomware group always sits
        // above the app cards.
        Collections.sort(cards, new StatusItem.PriorityComparator());

        if (topGroup != null) {
            cards.add(0, topGroup);
        }
        addPermissionCard(cards);
        if(!zeroUnresolvedThreat) {
            if(childRows.isEmpty()) {
                cards.add(0, createRansomwareCard());
            }
            // Inserted at index 0 last, so the summary comes first; its count is the number of
            // classified threats, or 0 when classification returned null.
            cards.add(0, createAnalysisCard(1, tabStatuses == null ? 0 : tabStatuses.size()));
        }
        return cards;
    }

    /**
     * The uninstall wins: an APK path is handled only when no package is pending, so if both are
     * set the APK waits for a later call. Each value is nulled so it runs once.
     */
    private void handlePendingRemoval() {
        if (packageToUninstall != null) {
            launchAppAction(packageToUninstall);
            packageToUninstall = null;
        } else if (apkToRemove != null) {
            removeApk(apkToRemove);
            apkToRemove = null;
        }
    }

    private void markAsSeen(SharedPreferences sp, PackageThreat threat) {
        String threatName = threat.getPackageName();
        // Writes only on the first sighting, so keys that are already true are not committed
        // again.
        if (!sp.getBoolean(threatName, false)) {
            sp.edit().putBoolean(threatName, true).commit();
        }
    }

    private void removeApk(String apkPath) {
        Logger.infoMessage("removeApk: " + apkPath);
        // onApkRemoved is given to the dialog as its callback; it rebuilds the list and refreshes
        // the APK notification.
        DialogUtils.showRemoveApkDialog(getActivity(), apkPath, this::onApkRemoved, null,
                uninstallHelper);
    }

    private void onAppItemClicked(PackageThreat threat, String pkgName, View v) {
        Logger.verboseMessage("Md5: " + threat.getPackageName() + ", pkgname: " + threat.getPath());
        launchAppAction(pkgName);
    }

    private void refreshAndNotify() {
        refreshCards();
        finishListener.dismiss();
    }

    /**
     * The card refresh is posted to the UI thread, while the notification refresh runs on the
     * calling thread.
     */
    private void onApkRemoved() {
        mainActivity.runOnUiThread(this::refreshAndNotify);
        notificationManager.handleNotificationAction(new ApkNotification());
    }

    private void onPermissionButtonClicked(View v) {
        mainActivity.showAppsPermissionScreen();
    }

    private void addPermissionCard(ArrayList<StatusItem> cards) {
        // The permission card is added only while LayoutConfig.enabled is true, after the app
        // cards have been sorted.
        if(LayoutConfig.enabled) {
            StatusItem coordNode = new StatusItem(getString(R.string.apps_permission_card_title), 0, 5);
            coordNode.addRow(AppRowItem.createWithButton(coordNode, getString(R.string.apps_permission_card_description),
                    getString(R.string.apps_permission_card_button_text),
                    v-> onPermissionButtonClicked(v)));
            cards.add(coordNode);
        }
    }

    /**
     * Either argument may be null; onCreate stores both, and handlePendingRemoval acts on
     * whichever is set.
     */
    public static MyAppsFragment newInstance(String pkgName, String apkPath) {
        MyAppsFragment fragment = new MyAppsFragment();
        Bundle args = new Bundle();
        args.putString("PACKAGE_TO_UNINSTALL", pkgName);
        args.putString("APK_TO_REMOVE", apkPath);
        fragment.setArguments(args);
        return fragment;
    }

    private String getHighRiskText(PackageThreat threat, boolean isSystemApp) {
        return mainActivity.getString(isSystemApp ? R.string.high_risk_system_app : R.string.high_risk_analysis_app);
    }

    // System apps can only be disabled from their settings screen, user apps are uninstalled
    private void launchAppAction(String pkgName) {
        // Request code 1000 (settings) or 1001 (uninstall) tells onActivityResult which check to
        // run. pendingPackage is set just before each launch so the result can be matched. A
        // failure to start the screen is only printed.
        try {
            if (appStatusChecker.isSystemApp(pkgName)) {
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + pkgName));
                    pendingPackage = pkgName;
                    startActivityForResult(intent, 1000);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + pkgName));
                    pendingPackage = pkgName;
                    startActivityForResult(intent, 1001);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is ignored; the package's state is checked directly, and the list is
        // rebuilt only if the package is no longer installed or is now disabled.
        if (requestCode == 1001 && pendingPackage != null) {
            if (!appStatusChecker.isInstalled(pendingPackage)) {
                refreshCards();
                finishListener.dismiss();
            }
        } else if (requestCode == 1000 && pendingPackage != null) {
            if (appStatusChecker.isDisabled(pendingPackage)) {
                refreshCards();
                finishListener.dismiss();
            }
        }
    }

    /**
     * Falls back to the generic APK icon when the package manager has no such package installed.
     */
    private Drawable loadAppIcon(Context context, String pkgName) {
        Drawable icon;
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            icon = info.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException exception) {
            icon = ContextCompat.getDrawable(context, R.drawable.apkIcon);
        }
        return icon;
    }

    @Override
    public void onAttach(Context context) {
        // inject runs after super, whose onAttach checks the host and fetches the callbacks;
        // buildCards and launchAppAction need the injected fields.
        super.onAttach(context);
        ((ZaApplication) context.getApplicationContext()).getZaComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Set before refreshCards, because the setCards call it posts reads adapterMode.
        adapterMode = 0;
        binding = DataBindingUtil.inflate(inflater, R.layout.my_apps_fragment, container, false);
        binding.headerDivider.findViewById(R.id.closeCategoryFragment).setOnClickListener(this::onCloseClicked);
        recyclerView = binding.itemsRecycler;
        dragView = binding.footerDivider;
        categoryHeader = binding.headerDivider.findViewById(R.id.categoryHeaderTextView);

        // The panel may be null, and then the drag view is not registered.
        SlidingUpPanelLayout panel = mainActivity.getSlidingPanel();
        if(panel != null) {
            panel.setDragView(dragView);
        }
        // refreshCards returns at once and the list appears later; handlePendingRemoval does not
        // wait for it.
        refreshCards();
        handlePendingRemoval();
        return binding.getRoot();
    }

    /**
     * The library's risks are read on a worker thread (its database refuses the main thread); the
     * cards are built and set on the UI thread.
     */
    protected void refreshCards() {
        // A new thread starts on each call; overlapping refreshes each post their own setCards,
        // and the last one posted wins.
        new Thread(() -> {
            List<PackageThreat> packageThreats = threatAnalyzer.getMalwareApps();
            mainActivity.runOnUiThread(() -> setCards(buildCards(packageThreats)));
        }).start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView has assigned categoryHeader from the binding.
        categoryHeader.setText(mainActivity.getResources().getString(R.string.my_apps));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.infoMessage(logTag + " - onResume");
    }

    private void onCloseClicked(View v) {
        dismissPanel();
    }
}
