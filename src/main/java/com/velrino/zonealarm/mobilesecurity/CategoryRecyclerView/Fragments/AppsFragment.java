/*
 * Builds the list of threat cards for installed apps and APK files on one category screen, and
 * starts the uninstall, app-settings or file-removal flows that those cards offer. reloadList
 * calls expandPendingRow. It turns each app threat into its own card or into a row of one grouped
 * card, then adds either a storage-permission card or one card per APK file, sorts them, and puts
 * summary cards on top when no threat was flagged. Card clicks store the package in pendingPackage
 * and start an activity for result, and onActivityResult reloads the list only if that package
 * changed state. A package or APK passed to newInstance is acted on once, right after the first
 * list load in onCreateView.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrino.zonealarm.mobilesecurity.Activities.AlertActivity;
import com.velrino.zonealarm.mobilesecurity.Apps.AppThreatManager;
import com.velrino.zonealarm.mobilesecurity.Apps.ApkParser;
import com.velrino.zonealarm.mobilesecurity.Apps.AppThreatModel;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.Notifications.AlertNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.ZaNotificationManager;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.categories.cards.AppItem;
import com.velrino.zonealarm.mobilesecurity.categories.cards.CardInitializer;
import com.velrino.zonealarm.mobilesecurity.categories.cards.CategoryItem;
import com.velrino.zonealarm.mobilesecurity.categories.cards.CategoryItemFactory;
import com.velrino.zonealarm.mobilesecurity.categories.cards.ThreatCard;
import com.velrino.zonealarm.mobilesecurity.threat.AppConfig;
import com.velrino.zonealarm.mobilesecurity.policy.ApkUtils;
import com.velrino.zonealarm.mobilesecurity.policy.DeviceUtils;
import com.velrino.zonealarm.mobilesecurity.policy.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.analytics.AnalyticsTracker;
import com.crashlytics.android.Crashlytics;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import gr.cosmote.mobilesecurity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppsFragment extends CategoryBaseFragment {
    private static final String TAG = AppsFragment.class.getSimpleName();
    /**
     * Bundle keys for the newInstance arguments, which onCreate reads back.
     */
    private static String packageToUninstallKey = "PACKAGE_TO_UNINSTALL";
    private static String apkToRemoveKey = "APK_TO_REMOVE";

    /**
     * Filled from the arguments only on first creation, and cleared by handlePendingAction after
     * use, so each requested action runs once.
     */
    private String packageToUninstall;
    private String apkToRemove;
    private ApkParser appChecker;
    /**
     * The two request codes tell onActivityResult whether the app-details settings screen or the
     * uninstall screen has returned.
     */
    private int settingsRequestCode = 1000;
    private int deleteRequestCode = 1001;
    /**
     * Set just before either screen is started and never cleared, so onActivityResult always
     * checks the most recently opened package.
     */
    private String pendingPackage = null;

    @BindView(R.id.noThreatsFirstTitle)
    TextView noThreatsFirstTitle;
    @BindView(R.id.noThreatsSecondTitle)
    TextView noThreatsSecondTitle;

    /**
     * Either argument may be null; when both are set, handlePendingAction acts only on the
     * package.
     */
    public static AppsFragment newInstance(String packageToUninstall, String apkToRemove) {
        AppsFragment appsFragment = new AppsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(packageToUninstallKey, packageToUninstall);
        bundle.putString(apkToRemoveKey, apkToRemove);
        appsFragment.setArguments(bundle);
        return appsFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.info(TAG + " - onResume");
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    /**
     * Rebuilds the whole list from current threat data; animate is passed straight to setItems.
     */
    protected void reloadList(boolean animate) {
        ArrayList<CategoryItem> items = expandPendingRow();
        setItems(items, animate);
    }

    /**
     * Returns cards in this order: the storage card if shown; then, when nothing was flagged, the
     * APK summary, the app summary and the safe grouped card; then the grouped card, the sorted
     * app cards and the sorted APK cards.
     */
    protected ArrayList<CategoryItem> expandPendingRow() {
        List<AppThreatModel> threatApps = ThreatFactorUtils.getThreatApplicationsFromTFDetails();
        Map<AppThreatModel, AppConfig.CheckResult> appSet = muteManager.getThreatEntries(threatApps, true);

        // Set when a system-image threat is not a system app; it picks which recommended-steps
        // text the grouped card shows.
        boolean showdAppCategory = false;

        ThreatCard ransomCard = null;
        List<AppItem> appItems = new ArrayList<>();
        ThreatCard appCard;

        // Becomes true when an app or APK card has a risk level other than 3, or when the grouped
        // result has risk level 4; while it stays false, summary cards are added.
        boolean threatFound = false;

        // Keyed by threat MD5 so that recordSystemMalware reports each system-app threat only once
        // across runs.
        SharedPreferences systemAppPrefs = activity.getSharedPreferences("com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.sp_name_tracked_system_app_malwares", Context.MODE_PRIVATE);

        List<CategoryItem> appCards = new ArrayList<>();
        List<CategoryItem> apkfiles = new ArrayList<>();

        // When appSet is null or empty, this method leaves the recycler and the no-threat titles
        // as they are.
        if (appSet != null && appSet.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noThreatsFirstTitle.setVisibility(View.GONE);
            noThreatsSecondTitle.setVisibility(View.GONE);

            for (Map.Entry<AppThreatModel, AppConfig.CheckResult> entry : appSet.entrySet()) {
                final AppThreatModel threat = entry.getKey();
                final int score = entry.getValue().getScore();
                final String pkgName = threat.getPackageName();
                final boolean isSystemApp = appChecker.isSystemApp(pkgName);
                // The package name doubles as the fallback label.
                final String title = appChecker.getAppLabel(pkgName, pkgName);
                final int riskLevel = entry.getValue().getRiskLevel();
                final Drawable icon = loadAppIcon(activity.getApplicationContext(), pkgName);
                // The same listener serves the card button and the grouped row;
                // openUninstallScreen picks settings or uninstall.
                final View.OnClickListener onClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.debug("Md5: " + threat.getMd5() + ", pkgname: " + threat.getPackageName());
                        AnalyticsTracker.getInstance().trackEvent(8, "app-" + threat.getPackageName(), "uninstall");
                        openUninstallScreen(pkgName);
                    }
                };

                // System-image threats get no card of their own and skip the threatFound check;
                // they become rows of the single grouped card built after the loop.
                if (threat.isSystemImage()) {

                    appItems.add(new AppItem(title, icon, isSystemApp, onClick));

                    if (isSystemApp) {
                        recordSystemMalware(systemAppPrefs, threat);
                    } else {
                        showdAppCategory = true;
                    }

                    continue;
                }

                String description = describeRisk(threat, isSystemApp);
                String analysis = null;
                boolean isApplicationGray = false;
                String buttonTitle = null;
                // System apps get no button and appear grayed when already disabled; other apps
                // get an uninstall button.
                if (isSystemApp) {
                    recordSystemMalware(systemAppPrefs, threat);
                    buttonTitle = null;
                    analysis = activity.getString(R.string.recommended_steps_system_app);
                    isApplicationGray = appChecker.isDisabled(pkgName);
                } else {
                    buttonTitle = activity.getString(R.string.uninstall_button);
                    analysis = activity.getString(R.string.uninstall_application);
                }

                appCard = ThreatCard.create(title, score, riskLevel, pkgName, isApplicationGray, icon);

                CategoryItemFactory cardItem = CategoryItemFactory.create(appCard, description, analysis, buttonTitle, onClick, null, null);
                addDetails(cardItem, entry.getValue());
                appCard.addItem(cardItem);

                appCards.add(appCard);

                // any risk level other than 3 hides the summary cards
                if (riskLevel != 3) {

                    threatFound = true;

                }
            }
        }


        // The grouped card exists only if at least one system-image threat was found; its score
        // and risk come from the summary result, not from its rows.
        if (!appItems.isEmpty()) {
            AppConfig.CheckResult ransomResult = muteManager.getSummaryResult();
            String ransomRecSteps;
            if (showdAppCategory) {
                ransomRecSteps = activity.getString(R.string.ransomeware_recommended_steps);
            } else {
                ransomRecSteps = activity.getString(R.string.recommended_steps_system_app);
            }


            ransomCard = ThreatCard.create(getString(R.string.ransomeware_title), activity, ransomResult.getScore(), ransomResult.getRiskLevel());
            CategoryItemFactory ransomwareItem = CategoryItemFactory.create(ransomCard, appItems, ransomRecSteps, null, null);
            addDetails(ransomwareItem, ransomResult);
            ransomCard.addItem(ransomwareItem);

            // Here only risk level 4 counts as a threat, a stricter test than the per-card rule.
            if (ransomResult.getRiskLevel() == 4) {
                threatFound = true;
            }
        }

        AppConfig appConfig = AppConfig.getInstance();
        AppConfig.CheckResult result = appConfig.getResult();
        ThreatCard storagePermCard = null;
        int score = result.getScore();
        Map<AppThreatModel, AppConfig.CheckResult> apkfileSet = null;
        // A nonzero score shows the storage-permission card in place of any APK cards; apkfileSet
        // then stays null, which also suppresses the APK summary card.
        if (score != 0) {
            storagePermCard = ThreatCard.create(getString(R.string.storage_permission_off), activity, score, result.getRiskLevel());

            CategoryItemFactory cardItem = CategoryItemFactory.create(storagePermCard,
                    getString(R.string.storage_permission_analysis),
                    getString(R.string.storage_permission_recomended),
                    getString(R.string.storage_permission_button),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the dialog's positive action requests storage access; no second
                            // listener is given.
                            PermissionDialogs.showStoragePermissionDialog(activity, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ApkUtils.requestStorageAccess(getActivity());
                                }
                            }, null);
                        }
                    }, null, null);

            addDetails(cardItem, result);

            storagePermCard.addItem(cardItem);
        } else {
            // For these entries the package-name field holds a file path, and it is used as one
            // below.
            apkfileSet = muteManager.getThreatEntries(true);
            ThreatCard card;
            if (apkfileSet != null && apkfileSet.size() > 0) {
                for (Map.Entry<AppThreatModel, AppConfig.CheckResult> entry
                        : apkfileSet.entrySet()) {
                    final AppThreatModel threat = entry.getKey();
                    final int score1 = entry.getValue().getScore();
                    final int riskLevel = entry.getValue().getRiskLevel();
                    final String apkPath = threat.getPackageName();

                    String analysisScreenDescription;
                    String rowTitle;
                    String buttonTitle;
                    final View.OnClickListener onClick;

                    analysisScreenDescription = activity.getString(R.string.high_risk_analysis_apk);
                    rowTitle = activity.getString(R.string.remove_apk_file);
                    buttonTitle = activity.getString(R.string.remove_button);
                    // The bare file name is both card title and analytics label, e.g.
                    // "/sdcard/Download/x.apk" gives "x.apk".
                    final String fileName = new File(apkPath).getName();
                    onClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsTracker.getInstance().trackEvent(8, "file-" + fileName, "remove");
                            removeApkFile(apkPath);
                        }
                    };

                    card = ThreatCard.create(fileName, score1, riskLevel, apkPath, activity.getApplicationContext());

                    CategoryItemFactory cardItem = CategoryItemFactory.create(card, analysisScreenDescription, rowTitle, buttonTitle, onClick, null, null);
                    addDetails(cardItem, entry.getValue());
                    card.addItem(cardItem);
                    if (riskLevel != 3)
                        threatFound = true;

                    apkfiles.add(card);
                    AppLogger.debug(apkPath + " file was added to My App screen");

                }
            }
        }

        // Each group is sorted on its own so that app cards always stay above APK cards.
        Collections.sort(appCards, new CategoryItem.CardItemSortComparator());
        Collections.sort(apkfiles, new CategoryItem.CardItemSortComparator());

        // The grouped card is pinned above the sorted app cards.
        if (ransomCard != null) {
            appCards.add(0, ransomCard);
        }

        ArrayList<CategoryItem> realList = new ArrayList<>();
        realList.addAll(appCards);
        realList.addAll(apkfiles);

        if (!threatFound) {

            if (appItems.isEmpty()) {

                realList.add(0, createRansomwareCard());

            }

            // The count is the size of appSet, system-image entries included; this card is added
            // even when appSet is empty, with a count of 0.
            realList.add(0, createSummaryCard(1, appSet != null ? appSet.size() : 0));

            // It is inserted after the app summary at index 0, so it ends up above it.
            if (storagePermCard == null && apkfileSet != null) {
                realList.add(0, createSummaryCard(2, apkfileSet.size()));
            }
        }


        // Inserted last at index 0, so the storage card is always first.
        if (storagePermCard != null) {
            realList.add(0, storagePermCard);

        }


        return realList;
    }

    /**
     * Acts only on rooted devices: logs a non-fatal exception once per MD5, then writes the flag
     * synchronously with commit so a quick reload will not report it again.
     */
    private void recordSystemMalware(SharedPreferences systemAppPrefs, AppThreatModel threat) {
        if (DeviceUtils.isDeviceRooted()) {
            String md5 = threat.getMd5();
            if (!systemAppPrefs.getBoolean(md5, false)) {
                Crashlytics.logException(new Exception("Malware System App: " + threat.getPackageName()));
                systemAppPrefs.edit().putBoolean(md5, true).commit();
            }
        }
    }

    /**
     * Category 2 builds the APK-file summary, category 1 the installed-app summary, and any other
     * value returns null. Example: category 1 with criticalAppsCount 2 and 40 installed apps
     * formats the title with 40 and 42.
     */
    private CategoryItem createSummaryCard(int category, int criticalAppsCount) {
        String title = null;
        String analysis = null;
        if (category == 2) {//APK file

            // The manager's threat count is used as the total number of APK files.
            int totalAPKFiles = AppThreatManager.getInstance().getThreatCount();

            if (criticalAppsCount > 0) {
                analysis = String.format(activity.getResources().getString(R.string.safe_apps_analysis), criticalAppsCount);
                title = String.format(activity.getResources().getString(R.string.safe_apk_files_title), totalAPKFiles, totalAPKFiles + criticalAppsCount);
            } else {
                if (totalAPKFiles == 0) {
                    title = activity.getResources().getString(R.string.no_apk_found_title);
                    analysis = activity.getResources().getString(R.string.no_apk_found_analysis);
                } else if (totalAPKFiles == 1) {
                    title = activity.getResources().getString(R.string.single_apk_file_safe_title);
                    analysis = activity.getResources().getString(R.string.single_safe_apk_file_analysis);
                } else {
                    // The quantity string chooses its plural form from the count and also inserts
                    // it.
                    title = activity.getResources().getQuantityString(R.plurals.all_apk_files_safe_title, totalAPKFiles, totalAPKFiles);
                    analysis = activity.getResources().getString(R.string.all_safe_apk_files_analysis);
                }

            }
        } else if (category == 1) {//application


            int totalApps = AppThreatManager.getInstance().countInstalledApps();

            if (criticalAppsCount > 0) {
                analysis = String.format(activity.getResources().getString(R.string.safe_apps_analysis), criticalAppsCount);

                title = String.format(activity.getResources().getString(R.string.safe_apps_title), totalApps, totalApps + criticalAppsCount);
            } else {
                analysis = activity.getResources().getString(R.string.all_safe_apps_analysis);
                title = String.format(activity.getResources().getString(R.string.all_apps_safe_title), totalApps);
            }
        } else
            return null;


        ThreatCard countSummaryCard = ThreatCard.create(title, activity.getApplicationContext());
        CategoryItemFactory summaryItem = CategoryItemFactory.create(countSummaryCard, analysis);
        countSummaryCard.addItem(summaryItem);
        return countSummaryCard;
    }

    /**
     * Falls back to the bundled APK icon when the package is not found, e.g. after an uninstall
     * since the scan.
     */
    private Drawable loadAppIcon(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        Drawable icon;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
            icon = applicationInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            icon = context.getResources().getDrawable(R.drawable.apkIcon);
        }
        return icon;
    }

    /**
     * The deletion callback may not run on the UI thread, so the reload and navigator refresh are
     * posted to it; the notification is shown straight from the callback.
     */
    private void removeApkFile(final String path) {
        AppLogger.info("removeApk: " + path);
        ApkUtils.deleteApk(getActivity(), path, new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reloadList(false);
                                navigator.refresh();
                            }
                        });

                        ZaNotificationManager.getInstance().show(new AlertNotification());
                    }
                }
                , null);
    }

    /**
     * Picks the system-app or regular-app high-risk text.
     */
    private String describeRisk(AppThreatModel app, boolean isSystemApp) {
        int messageResId = isSystemApp ? R.string.high_risk_system_app : R.string.high_risk_analysis_app;
        return new StringBuilder(activity.getString(messageResId)).toString();
    }

    /**
     * The result code is ignored; the list is refreshed only if the package is now gone
     * (uninstall) or disabled (settings), so a cancelled screen leaves it unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == deleteRequestCode) {
            if (pendingPackage != null) {
                if (!appChecker.isInstalled(pendingPackage)) {
                    reloadList(false);
                    navigator.refresh();
                }
            }
        } else if (requestCode == settingsRequestCode) {
            if (pendingPackage != null) {
                if (appChecker.isDisabled(pendingPackage)) {
                    reloadList(false);
                    navigator.refresh();
                }
            }
        }
    }

    /**
     * Uninstall takes precedence over APK removal, and each field is cleared after use so the
     * action does not repeat.
     */
    private void handlePendingAction() {
        if (packageToUninstall != null) {
            openUninstallScreen(packageToUninstall);
            packageToUninstall = null;
        } else if (apkToRemove != null) {
            removeApkFile(apkToRemove);
            apkToRemove = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipping the arguments on recreation keeps the pending action from running a second time
        // after a restore.
        if (savedInstanceState == null && getArguments() != null) {
            packageToUninstall = getArguments().getString(packageToUninstallKey);
            apkToRemove = getArguments().getString(apkToRemoveKey);
        }
        // The same value 8 is the category passed to every analytics call in this class.
        categoryId = 8;

        CardInitializer.initialize(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // appChecker must be set before reloadList, which calls it for every threat.
        appChecker = ApkParser.getInstance();
        viewType = 0;

        View view = inflater.inflate(R.layout.my_apps_fragment, container, false);
        ButterKnife.bind(this, view);

        SlidingUpPanelLayout panelLayout = activity.getSlidingUpPanel();
        if (panelLayout != null)
            panelLayout.setDragView(dragView);

        // The list animates only when no alert is on screen.
        reloadList(!AlertActivity.isAlertShowing());

        // Runs after the first load so that its result, handled in onActivityResult or the delete
        // callback, refreshes an already filled list.
        handlePendingAction();

        AnalyticsTracker.getInstance().trackScreen(8, activity.getScreenName());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Sets the header text once the view exists.
        categoryHeaderTextView.setText(activity.getResources().getString(R.string.my_apps_inner));
    }

    /**
     * System apps are sent to their app-details settings screen; other apps get the uninstall
     * screen. pendingPackage is set before starting so onActivityResult can check it, and any
     * exception, such as no activity for the intent, is printed and swallowed.
     */
    private void openUninstallScreen(String pkgName) {
        try {
            if (appChecker.isSystemApp(pkgName)) {
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + pkgName);
                    intent.setData(uri);
                    pendingPackage = pkgName;
                    startActivityForResult(intent, settingsRequestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
                    uninstallIntent.setData(Uri.parse("package:" + pkgName));
                    pendingPackage = pkgName;
                    startActivityForResult(uninstallIntent, deleteRequestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flushes queued analytics before closing the drawer; does nothing when there is no drawer.
     */
    @OnClick(R.id.closeCategoryFragment)
    public void closeFragment() {
        if (drawer != null) {
            AnalyticsTracker.getInstance().flush();
            drawer.close();
        }
    }

    /**
     * The safe form of the grouped card, added only when no system-image threat exists and nothing
     * was flagged.
     */
    private CategoryItem createRansomwareCard() {
        ThreatCard ransomwareCard = ThreatCard.create(getString(R.string.ransomeware_safe_title), activity);
        CategoryItemFactory ransomwareItem = CategoryItemFactory.create(ransomwareCard, getString(R.string.ransomeware_analyze_description));
        ransomwareCard.addItem(ransomwareItem);
        return ransomwareCard;
    }

}
