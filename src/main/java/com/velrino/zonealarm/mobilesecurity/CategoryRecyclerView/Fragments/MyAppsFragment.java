/*
 * A fragment for category 8 that shows apps and APK files as cards, each with an action to
 * uninstall an app, disable it or delete a file. onAttach requests injection, and onCreate stores
 * any package or APK passed in the arguments. onCreateView then inflates the layout, builds the
 * card list with buildCards and setRows, and runs the stored action. Uninstalls open a system
 * screen with startActivityForResult and remember the package in pendingUninstallPackage.
 * onActivityResult rebuilds the cards once that package is gone or disabled. APK removal goes
 * through a dialog whose success callback rebuilds the cards and publishes an ApkNotification.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.velrino.zonealarm.mobilesecurity.Activities.AlertActivity;
import com.velrino.zonealarm.mobilesecurity.Apps.AppPackageInspector;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanManager;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanRecord;
import com.velrino.zonealarm.mobilesecurity.BuildFlags;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.Notifications.ApkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.binding.AppsCategoryBinding;
import com.velrino.zonealarm.mobilesecurity.checkresult.ProtectionStatusManager;
import com.velrino.zonealarm.mobilesecurity.checklist.items.AppGroup;
import com.velrino.zonealarm.mobilesecurity.checklist.items.DrawableRow;
import com.velrino.zonealarm.mobilesecurity.checklist.items.Row;
import com.velrino.zonealarm.mobilesecurity.checklist.items.RowGroup;
import com.velrino.zonealarm.mobilesecurity.checklist.items.RowItem;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.core.UiHelper;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import gr.cosmote.mobilesecurity.R;

public class MyAppsFragment extends CategoryBaseFragment {
    private static final String LOG_TAG = MyAppsFragment.class.getSimpleName();

    /**
     * Argument keys for createInstance. On first creation, onCreate copies any non-null values into
     * pendingPackage and pendingApk, and restorePendingAction acts on them once the view exists.
     */
    private static String EXTRA_PACKAGE_TO_UNINSTALL = "PACKAGE_TO_UNINSTALL";
    private static String EXTRA_APK_TO_REMOVE = "APK_TO_REMOVE";

    /**
     * onActivityResult uses these codes to tell which screen returned. 1000 means the app-details
     * settings screen opened for system apps, and 1001 means the delete screen opened for other
     * apps.
     */
    private int settingsRequestCode = 1000;
    private int uninstallRequestCode = 1001;

    /**
     * Only onCreate sets these, from the arguments, and restorePendingAction clears each one after
     * using it. If both are set, only the package is acted on, because the check is an else-if.
     */
    private String pendingPackage;
    private String pendingApk;

    /**
     * Holds the most recent package passed to launchUninstall. onActivityResult checks it to
     * decide whether the list must be rebuilt.
     */
    private String pendingUninstallPackage = null;

    /**
     * These fields are package-visible so MyAppsFragmentMembersInjector can assign them. onAttach
     * requests injection, and buildCards and the click handlers use the fields without null
     * checks.
     */
    AppPackageInspector appManager;
    ApkFileDatabase uninstallHelper;

    PermissionDialogs permissionDialog;
    /**
     * Set in onCreateView. buildCards reads binding.myAppsText and binding.noThreatsFirstTitle, so
     * it must not run before this field is assigned.
     */
    AppsCategoryBinding binding;

    ThreatFactorUtils threatFactorUtils;

    Callback analytics;

    AppScanManager appCounter;

    NotificationHelper notificationPublisher;


    /**
     * A null package or APK is stored as a null string. onCreate then reads it back as null, and
     * restorePendingAction ignores it.
     */
    public static MyAppsFragment createInstance(String packageToRemove, String apkToRemove) {
        MyAppsFragment myAppsFragment = new MyAppsFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_PACKAGE_TO_UNINSTALL, packageToRemove);
        args.putString(EXTRA_APK_TO_REMOVE, apkToRemove);
        myAppsFragment.setArguments(args);
        return myAppsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        adapterMode = 0;
        binding = DataBindingUtil.inflate(inflater, R.layout.my_apps_fragment, container, false);
        binding.categoryHeaderLayout.findViewById(R.id.closeCategoryFragment).setOnClickListener((v) -> closeFragment());

        // Assigned before refreshCards because buildCards calls recyclerView.setVisibility.
        recyclerView = binding.recyclerView;
        dragView = binding.dragView;

        categoryHeaderTextView = (TextView) binding.categoryHeaderLayout.findViewById(R.id.categoryHeaderTextView);

        // The drag handle is attached only when the activity provides a sliding panel.
        SlidingUpPanelLayout slidingUpPanelLayout = activity.getSlidingUpPanelLayout();
        if (slidingUpPanelLayout != null) {
            slidingUpPanelLayout.setDragView(dragView);
        }
        // The first build vibrates only when AlertActivity.hasMode() is false.
        refreshCards(!AlertActivity.hasMode());
        // This runs after the cards exist, so an uninstall screen or removal dialog opens over a
        // filled list. The pending fields are cleared after use, so a later onCreateView does not
        // repeat the action.
        restorePendingAction();
        // Analytics
        analytics.trackCategoryOpened(8, activity.getNavigationSource());

        return binding.getRoot();
    }

    /**
     * Rebuilds the whole list from the current statuses. It runs on view creation without
     * vibration when AlertActivity.hasMode() is true, and without vibration after an APK removal
     * or after a result shows an app was removed or disabled.
     */
    protected void refreshCards(boolean vibrate) {
        ArrayList<RowGroup> rows = buildCards();
        setRows(rows, vibrate);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.info(LOG_TAG + " - onResume");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView has assigned categoryHeaderTextView.
        categoryHeaderTextView.setText(activity.getResources().getString(R.string.my_apps_inner));
    }

    /**
     * Without a navigator, nothing is tracked and the category stays open.
     */
    public void closeFragment() {
        if (navigator != null) {
            analytics.trackCategoryClosed();
            navigator.closeCategory();
        }
    }

    /**
     * Builds the cards in this final order: the storage-permission card, then the summary cards
     * (APK, then apps, then ransomware-safe), then the combined ransomware card, then the app
     * cards in name order, then the APK cards in name order, and finally the featureTheta card.
     * The summary cards appear only when foundNormal stays false. foundNormal becomes true when
     * any app or APK card has a state other than 3, or when the combined card's profile state is
     * 4. Example: two non-system apps, both in state 3, and no ransomware give no threat cards. In
     * that case the ransomware-safe card and the app summary card, with activeItems 2, come first.
     */
    protected ArrayList<RowGroup> buildCards() {
        final List<AppScanRecord> records = this.threatFactorUtils.getThreatApplicationsFromTFDetails();

        // If this map is null or empty, the loop is skipped and the visibility of the list and of
        // the texts is left unchanged.
        final Map<AppScanRecord, ProtectionStatusManager.ProtectionStatus> appsStatus = settings.getPackageStatuses(records, true);
        AppGroup appsGroup = null;

        List<DrawableRow> systemApps = new ArrayList<>();
        boolean systemApp = false;

        ArrayList<AppGroup> subGroups = new ArrayList<>();
        ArrayList<AppGroup> apkMalwareGroup = new ArrayList<>();
        boolean foundRansomeWare = false;

        Map<AppScanRecord, ProtectionStatusManager.ProtectionStatus> apkStatus = null;

        // This preference file keeps one boolean per record getPackageName value.
        // reportSystemMalware uses it to report each record only once across builds.
        SharedPreferences trackedMalwareSystemApplication = activity.getSharedPreferences(
                "com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.sp_name_tracked_system_app_malwares",
                Context.MODE_PRIVATE);
        boolean foundNormal = false;


        if (appsStatus != null && appsStatus.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            binding.myAppsText.setVisibility(View.GONE);
            binding.noThreatsFirstTitle.setVisibility(View.GONE);


            for (Map.Entry<AppScanRecord, ProtectionStatusManager.ProtectionStatus> entry : appsStatus.entrySet()) {
                AppScanRecord record = entry.getKey();
                ProtectionStatusManager.ProtectionStatus status = entry.getValue();

                // The record's getPath value serves as the package name for the system check,
                // label, icon and uninstall. getPackageName is only logged and used as the report
                // key.
                String packageName = record.getPath();
                systemApp = appManager.isSystemApp(packageName);
                String appName = appManager.getAppLabel(packageName, packageName);
                Drawable icon = loadAppIcon(activity.getApplicationContext(), packageName);

                String details = buildRiskText(record, systemApp);
                String recommendedSteps;
                String buttonText;

                boolean disabled = false;
                // The listener captures this iteration's packageName. Both the ransomware row and
                // the detailed row use it.
                View.OnClickListener listener = view -> {
                    AppLogger.verbose("Md5: "+record.getPackageName()+", pkgname: "+record.getPath());
                    // Analytics
                    analytics.trackAction(8, "app-"+record.getPath(), "uninstall");
                    launchUninstall(packageName);
                };
                // Ransomware records always go into the combined list, whether or not they are
                // system apps. A system app is reported. A non-system app sets foundRansomeWare,
                // which picks the ransomware recommended text.
                if (record.isRansomware()) {
                    systemApps.add(new DrawableRow(appName, icon, systemApp, listener));
                    if (systemApp) {
                        reportSystemMalware(trackedMalwareSystemApplication, record);
                    } else {
                        foundRansomeWare = true;
                    }
                } else {
                    // System apps get no button (buttonText is null), and their card is marked
                    // disabled when the package is already disabled. Other apps get an uninstall
                    // button.
                    if (systemApp) {
                        reportSystemMalware(trackedMalwareSystemApplication, record);

                        recommendedSteps = activity.getString(R.string.recommended_steps_system_app);
                        buttonText = null;
                        disabled = appManager.isAppDisabled(packageName);
                    } else {
                        buttonText = activity.getString(R.string.uninstall_button);
                        recommendedSteps = activity.getString(R.string.uninstall_application);
                    }



                    AppGroup appGroup = AppGroup.ofApp(appName, status.getLevel(), status.getState(), packageName, disabled, icon);
                    RowItem appItem = RowItem.ofDetailed(appGroup, details, recommendedSteps, buttonText, listener, null, null);
                    bindRowActions(appItem, status);
                    appGroup.addChild(appItem);
                    subGroups.add(appGroup);
                    // calculating normal status
                    if (status.getState() != 3) {
                        // Once true, the flag stays true for the rest of the build.
                        if (!foundNormal) {
                            foundNormal = true;
                        }

                    }
                }
            }
        }
        // The combined card is built only if at least one ransomware record exists. Its level and
        // state come from the profile status, not from the individual records.
        if (!systemApps.isEmpty()) {
            ProtectionStatusManager.ProtectionStatus profileStatus = settings.getProfileStatus();
            // Example: if the only ransomware record is a system app, foundRansomeWare stays false
            // and the system-app steps text is shown.
            String recommendedSteps = activity.getString(foundRansomeWare ? R.string.ransomeware_recommended_steps : R.string.recommended_steps_system_app);
            appsGroup = AppGroup.ofTitleWithLevel(getString(R.string.ransomeware_title), activity, profileStatus.getLevel(), profileStatus.getState());

            RowItem systemAppsGroup = RowItem.ofSubRows(appsGroup, systemApps,
                    recommendedSteps, null, null);



            bindRowActions(systemAppsGroup, profileStatus);
            appsGroup.addChild(systemAppsGroup);

            // Unlike the per-app check against 3, the combined card counts only when the profile
            // state is exactly 4.
            if (profileStatus.getState() == 4) {
                if (!foundNormal) {
                    foundNormal = true;
                }
            }
        }


        ArrayList<RowGroup> rowGroups = new ArrayList<>();
        ProtectionStatusManager.ProtectionStatus storagePermission = ProtectionStatusManager.getInstance().getDeviceProtectionStatus();
        int permissionLevel = storagePermission.getLevel();
        RowGroup permissionGroup = null;
        // A nonzero level produces a permission card, and APK statuses are then not read at all.
        // So apkStatus stays null, and later there is neither an APK summary card nor any APK
        // cards.
        if (permissionLevel != 0) {
            permissionGroup = AppGroup.ofTitleWithLevel(getString(R.string.storage_permission_off), activity, permissionLevel, storagePermission.getState());
            RowItem permissionItem = RowItem.ofDetailed(permissionGroup,
                    getString(R.string.storage_permission_analysis),
                    getString(R.string.storage_permission_recomended),
                    getString(R.string.storage_permission_button),
                    view -> permissionDialog.showPermissionPrompt(activity,
                            (dialog, which) -> UiHelper.openAppSettings(y()), null),
                    null, null);
            bindRowActions(permissionItem, storagePermission);
            permissionGroup.addChild(permissionItem);
        } else {
            apkStatus = settings.getAppsStatus(true);

            if (apkStatus != null && apkStatus.size() > 0) {
                for (Map.Entry<AppScanRecord, ProtectionStatusManager.ProtectionStatus> entry : apkStatus.entrySet()) {
                    AppScanRecord record = entry.getKey();
                    ProtectionStatusManager.ProtectionStatus status = entry.getValue();

                    String packageName = record.getPath();

                    String appName = activity.getString(R.string.high_risk_analysis_apk);
                    String recommendedSteps = activity.getString(R.string.remove_apk_file);
                    String buttonText = activity.getString(R.string.remove_button);

                    // Shows only the last path segment. For example, "/sdcard/Download/x.apk"
                    // becomes "x.apk".
                    String apkname = new File(packageName).getName();

                    // Removal goes through a confirmation dialog, not straight to deletion.
                    View.OnClickListener listener = view -> {
                        // Analytics
                        analytics.trackAction(8, "file-"+apkname, "remove");
                        uninstallApk(packageName);
                    };
                    AppGroup appGroup = AppGroup.ofFile(apkname, status.getLevel(), status.getState(), packageName, activity.getApplicationContext());
                    RowItem appItem = RowItem.ofDetailed(appGroup, appName, recommendedSteps, buttonText, listener, null, null);
                    bindRowActions(appItem, status);
                    appGroup.addChild(appItem);
                    if (status.getState() != 3) {
                        if (!foundNormal) {
                            foundNormal = true;
                        }
                    }
                    apkMalwareGroup.add(appGroup);
                    AppLogger.verbose(packageName + " file was added to My App screen");
                }
            }
        }

        // Alphabetical sorting
        Collections.sort(subGroups, new RowGroup.NameComparator());
        Collections.sort(apkMalwareGroup, new RowGroup.NameComparator());

        // Add system card to apps
        if (appsGroup != null) {
            // Inserted after sorting, so the combined ransomware card stays ahead of the
            // alphabetical app cards.
            subGroups.add(0, appsGroup);
        }
        // Add apk cards to apps
        rowGroups.addAll(subGroups);
        rowGroups.addAll(apkMalwareGroup);

        // Appended at the end. The summary and permission cards added below are inserted at index
        // 0, so they land in front of it.
        addPermissionCard(rowGroups);
        // Good state when no threat has been found.
        if (!foundNormal) {
            // Create card for applications.
            if (systemApps.isEmpty()) {
                // Shown only when no ransomware record exists at all.
                rowGroups.add(0, createRansomwareCard());
            }
            // A null status map counts as 0 items.
            rowGroups.add(0, createAnalysisCard(1, appsStatus != null ? appsStatus.size() : 0));

            // Create card for APK files.
            if (permissionGroup == null && apkStatus != null) {
                // Prepended after the app summary card, so it ends up in front of it.
                rowGroups.add(0, createAnalysisCard(2, apkStatus.size()));
            }
        }
        // Add permission group for APK files.
        if (permissionGroup != null) {
            // Inserted last at index 0, so the storage-permission card is always first.
            rowGroups.add(0, permissionGroup);
        }
        return rowGroups;
    }

    /**
     * Added only when BuildFlags.featureTheta is set. Its button opens the activity's
     * app-permission settings.
     */
    private void addPermissionCard(ArrayList<RowGroup> items) {
        if (BuildFlags.featureTheta) {
            RowGroup permissionGroup = new RowGroup(getString(R.string.apps_permission_card_title), 0, 5, null);
            RowItem item = RowItem.ofSubtitle(permissionGroup,
                    getString(R.string.apps_permission_card_description),
                    getString(R.string.apps_permission_card_button_text),
                    view -> activity.openAppsPermissionSettings());
            permissionGroup.addChild(item);
            items.add(permissionGroup);
        }
    }

    /**
     * A title-and-description card with no action.
     */
    private RowGroup createRansomwareCard() {
        AppGroup ransomewareGroup = AppGroup.ofTitle(getString(R.string.ransomeware_safe_title), activity);
        RowItem ransomeItem = RowItem.ofTitle(ransomewareGroup, getString(R.string.ransomeware_analyze_description));
        ransomewareGroup.addChild(ransomeItem);
        return ransomewareGroup;
    }

    /**
     * Row 1 describes installed apps and row 2 describes APK files. activeItems is the number of
     * records, and any other row value returns null. Example for row 2: 10 stored files and
     * activeItems 2 format the title with 10 and 12. With activeItems 0, the stored count picks
     * the text: 0 gives the no-APK text, 1 gives the single-file text, and more gives the plural
     * text.
     */
    private RowGroup createAnalysisCard(int row, int activeItems) {
        AppGroup analysedApps = null;
        String title = "";
        String description = "";

        if (row == 2) {
            int itemFound = appCounter.getStoredFileCount();
            if (activeItems > 0) {
                description = String.format(activity.getResources().getString(R.string.safe_apps_analysis),
                        activeItems);

                title = String.format(activity.getResources().getString(R.string.safe_apk_files_title),
                        itemFound, itemFound + activeItems);

            } else if (itemFound == 0) {

                title = activity.getResources().getString(R.string.no_apk_found_title);
                description = activity.getResources().getString(R.string.no_apk_found_analysis);

            } else if (itemFound == 1) {
                title = activity.getResources().getString(R.string.single_apk_file_safe_title);
                description = activity.getResources().getString(R.string.single_safe_apk_file_analysis);

            } else {
                title = activity.getResources().getQuantityString(R.plurals.all_apk_files_safe_title, itemFound,
                        itemFound);

                description = activity.getResources().getString(R.string.all_safe_apk_files_analysis);
            }
        } else if (row == 1) {
            // Example for row 1: 40 installed apps and activeItems 3 format the title with 40 and
            // 43.
            int installedApps = appCounter.getInstalledAppCount();
            if (activeItems > 0) {
                description = String.format(activity.getResources().getString(R.string.safe_apps_analysis),
                        activeItems);

                title = String.format(activity.getResources().getString(R.string.safe_apps_title),
                        installedApps, installedApps + activeItems);
            } else {
                description = activity.getResources().getString(R.string.all_safe_apps_analysis);
                title = String.format(activity.getResources().getString(R.string.all_apps_safe_title),
                        installedApps);
            }
        } else {
            // buildCards only ever passes 1 or 2.
            return null;
        }
        analysedApps = AppGroup.ofTitle(title, activity.getApplicationContext());
        RowItem analysedItem = RowItem.ofTitle(analysedApps, description);
        analysedApps.addChild(analysedItem);
        return analysedApps;
    }

    /**
     * If the system-app check throws, the method returns without opening anything.
     * pendingUninstallPackage is set before each screen starts, so onActivityResult can check the
     * right package. A failure to start the screen is printed and ignored.
     */
    private void launchUninstall(String packageName) {
        try {
            boolean systemApp = true;
            try {
                systemApp = appManager.isSystemApp(packageName);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if (systemApp) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + packageName));
                pendingUninstallPackage = packageName;

                try {
                    startActivityForResult(intent, settingsRequestCode);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + packageName));
                pendingUninstallPackage = packageName;
                try {
                    startActivityForResult(intent, uninstallRequestCode);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog receives uninstallHelper. On success, the refresh is posted to the UI thread,
     * while the notification is handed over directly in the callback rather than inside the posted
     * block.
     */
    private void uninstallApk(String apk) {
        AppLogger.info("removeApk: " + apk);
        UiHelper.showRemoveApkDialog(y(), apk, () -> {
            activity.runOnUiThread(() -> {
                refreshCards(false);
                statusHolder.refreshStatus();
            });

            notificationPublisher.handle(new ApkNotification());
        }, null, uninstallHelper);
    }

    /**
     * At most one stored action runs per call, and the package takes precedence.
     */
    private void restorePendingAction() {
        if (pendingPackage != null) {
            launchUninstall(pendingPackage);
            pendingPackage = null;
        } else if (pendingApk != null) {
            uninstallApk(pendingApk);
            pendingApk = null;
        }
    }

    /**
     * Reports to Crashlytics only the first time a given key appears. commit writes the flag
     * synchronously, so a build that follows sees it.
     */
    private void reportSystemMalware(SharedPreferences sharedPreferences, AppScanRecord record) {
        String packageName = record.getPackageName();
        if (!sharedPreferences.getBoolean(packageName, false)) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Malware System App: " + record.getPath()));
            sharedPreferences.edit().putBoolean(packageName, true).commit();
        }
    }

    /**
     * The text depends only on whether the app is a system app.
     */
    private String buildRiskText(AppScanRecord record, boolean systemApp) {
        StringBuilder description = new StringBuilder(activity.getString(systemApp ? R.string.high_risk_system_app : R.string.high_risk_analysis_app));

        return description.toString();
    }

    /**
     * Falls back to the bundled APK icon when the package is not found, for example for a package
     * that has already been uninstalled.
     */
    private Drawable loadAppIcon(Context context, String packageName) {
        Drawable icon;
        PackageManager packageManager = context.getPackageManager();
        try {
            icon = packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            icon = context.getResources().getDrawable(R.drawable.apkIcon);
        }
        return icon;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == uninstallRequestCode) {
            if (pendingUninstallPackage != null &&
                    !appManager.isPackageInstalled(pendingUninstallPackage)) {
                refreshCards(false);
                statusHolder.refreshStatus();
            }
            //  handle disable system app action
        } else if (requestCode == settingsRequestCode) {
            if (pendingUninstallPackage != null &&
                    appManager.isAppDisabled(pendingUninstallPackage)) {
                refreshCards(false);
                statusHolder.refreshStatus();
            }

        }
    }

    @Override
    public void onAttach(Context inflater) {
        super.onAttach(inflater);
        ((ZaApplication) inflater.getApplicationContext()).getZaComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation, so a fragment restored from saved state does not repeat the
        // uninstall or removal.
        if (savedInstanceState == null && getArguments() != null) {
            pendingPackage = getArguments().getString(EXTRA_PACKAGE_TO_UNINSTALL);
            pendingApk = getArguments().getString(EXTRA_APK_TO_REMOVE);
        }
        // Matches the id 8 used in this fragment's analytics calls.
        categoryId = 8;
        Row.loadDimensions(activity);
    }
}
