/*
 * Builds and shows the device-check cards. On every resume a worker thread reads the device
 * statuses from the inherited category store and turns each one into a safe or threat card, using
 * text from string arrays indexed by card position. The finished list is passed to the UI thread.
 * The string arrays are loaded in onCreateView, so buildItems depends on that having run first.
 * The list is set while the recycler is transparent and revealed 250 ms later, with a loading
 * label shown until the first reveal. Card buttons open system settings screens, a localized help
 * page, the presenter's store page, or the notification permission request.
 */
package app.security.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import app.cards.AppRowItem;
import app.cards.StatusItem;
import app.cards.SubItem;
import app.log.Logger;
import app.navigation.AppUtils;
import app.navigation.LicenseManager;
import policy.AppPolicy.ThreatStatus;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;

import javax.inject.Inject;

public class MyDeviceFragment extends BaseCategoryFragment {
    private static final String TAG = "b0";

    private TextView loadingView;
    private String[] safeTitles;
    private String[] threatTitles;
    private String[] safeAnalysis;
    private String[] threatAnalysis;
    private String[] recommendedSteps;
    private String[] buttonTexts;

    @Inject
    AppUtils presenter;

    /**
     * Registered in a field initializer because AndroidX only allows registerForActivityResult
     * before the fragment is created. The result is only logged.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    MyDeviceFragment::logPermissionResult
            );

    /**
     * Level 0 gives a safe card, level 2 goes through createButtonItem, and every other level
     * gives an action card with the listener attached.
     */
    private StatusItem createItem(int position, String title, ThreatStatus status, View.OnClickListener listener) {
        if (status.getLevel() == 0) {
            return createSafeItem(position, title);
        }
        if (status.getLevel() == 2) {
            return createButtonItem(position, title, status, listener);
        }

        return createActionItem(position, title, status, listener);
    }

    /**
     * Synchronized because each onResume starts a new thread that calls this method, so
     * overlapping builds on one fragment run one at a time. Each card that is built also appends
     * its title to the inherited names list and its safe state to flags, in the same order as the
     * returned list.
     */
    private synchronized ArrayList<StatusItem> buildItems() {
        ArrayList<StatusItem> items = new ArrayList<>();

        ThreatStatus usbStatus = categoryStore.getUsbDebugStatus();
        ThreatStatus unknownSourcesStatus = categoryStore.getUnknownSourcesStatus();
        ThreatStatus achillesStatus = categoryStore.getAchillesStatus();
        // True only when USB debugging, unknown sources and the Achilles check all report level 0.
        // It decides whether position 2 shows one combined safe card.
        boolean settingsFlawsOk = usbStatus.getLevel() == 0
                && unknownSourcesStatus.getLevel() == 0
                && achillesStatus.getLevel() == 0;

        // The position is used as an index into every string array, so the threat arrays need at
        // least as many entries as safeTitles. Positions without a case, or whose condition fails,
        // add no card.
        for (int i = 0; i < safeTitles.length; i++) {
            StatusItem item = null;
            switch (i) {
                case 0 -> {
                    ThreatStatus status = categoryStore.getRootStatus();
                    Logger.infoMessage("RootState: " + status.getLevel());
                    item = createItem(i, "Root Check", status, this::openHelpPage);
                }
                case 1 ->
                        item = createItem(i, "ZoneAlarm Version", categoryStore.getVersionStatus(), this::openDeviceSettings);
                case 2 -> {
                    // Example: if USB debugging has level 1, settingsFlawsOk is false, so no card
                    // is added here and position 4 adds the USB Debugging card.
                    if (settingsFlawsOk) {
                        item = createSafeItem(i, "No Settings Flaws");
                    }
                }
                case 3 -> {
                    // Levels 0 and 3 both add no card here. For example, level 1 gives an action
                    // card whose button opens the unknown-sources settings.
                    if (unknownSourcesStatus.getLevel() != 3
                            && unknownSourcesStatus.getLevel() != 0) {
                        item = createActionItem(i, "Unknown Sources", unknownSourcesStatus, this::openUnknownSourcesSettings);
                    }
                }
                case 4 -> {
                    if (usbStatus.getLevel() != 0) {
                        item = createActionItem(i, "USB Debugging", usbStatus, this::openUsbDebuggingSettings);
                    }
                }
                case 5 -> {
                    if (achillesStatus.getLevel() != 0) {
                        item = createItem(i, "Achilles", achillesStatus, null);
                    }
                }
                case 7 -> {
                    ThreatStatus notification = categoryStore.getNotificationStatus();
                    // As with unknown sources, levels 3 and 0 hide this card. Level 2 gives the
                    // button variant through createItem.
                    if (3 != notification.getLevel() && notification.getLevel() != 0) {
                        item = createItem(i, "Post notifications", notification,
                                this::onNotificationButtonClick);
                    }
                }
            }
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    private String getHelpUrl() {
        LocaleListCompat locales = ConfigurationCompat.getLocales(getResources().getConfiguration());
        if(locales.isEmpty()) {
            return "https://support.google.com/android/answer/6088915";
        } else {
            // Adds an hl parameter with the language of the first configured locale, for example
            // "el" for a Greek locale. With no locales the plain help URL is used.
            return "https://support.google.com/android/answer/6088915?hl=" + locales.get(0).getLanguage();
        }
    }

    /**
     * Builds a threat card from the position's threat title, analysis, recommended steps and
     * button text, with the listener on the button. The status level and sub-level are also passed
     * to the card and to the inherited bindActionListeners.
     */
    private StatusItem createButtonItem(int position, String title, ThreatStatus status, View.OnClickListener listener) {
        int level = status.getLevel();
        int subLevel = status.getSubLevel();
        names.add(title);
        flags.add(false);
        StatusItem item = new StatusItem(threatTitles[position], level, subLevel);
        AppRowItem row = AppRowItem.create(item, threatAnalysis[position], recommendedSteps[position], buttonTexts[position], listener, null, null);
        bindActionListeners(row, status);
        item.addRow(row);
        return item;
    }

    private StatusItem createSafeItem(int position, String title) {
        // Safe cards are built with level 0 and sub-level 5, no matter which check they stand for.
        StatusItem item = new StatusItem(safeTitles[position], 0, 5);
        item.addRow(AppRowItem.create(item, safeAnalysis[position]));
        names.add(title);
        flags.add(true);
        return item;
    }

    private StatusItem createActionItem(int position, String title, ThreatStatus status, View.OnClickListener listener) {
        int level = status.getLevel();
        int subLevel = status.getSubLevel();
        names.add(title);
        flags.add(false);
        StatusItem item = new StatusItem(threatTitles[position], level, subLevel);
        AppRowItem row = AppRowItem.create(item, threatAnalysis[position], recommendedSteps[position], buttonTexts[position], listener, null, null);
        bindActionListeners(row, status);
        item.addRow(row);
        return item;
    }

    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older releases just log
        // a warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            Logger.warnMessage("request permission doesn't match os");
        }
    }

    private void openUnknownSourcesSettings(View view) {
        // Shows the toast before leaving for settings, so the instruction is visible when the
        // settings screen opens.
        int toastText = R.string.please_disable_unknows_sources;
        Toast.makeText(mainActivity, toastText, Toast.LENGTH_LONG).show();
        // From API 26 the per-app install-sources screen for this package is opened through a
        // package: URI. Older releases only have the global security settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri packageUri = Uri.parse("package:" + requireActivity().getPackageName());
            Intent intent = new Intent().setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(packageUri);
            mainActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            mainActivity.startActivity(intent);
        }
    }

    private void openUsbDebuggingSettings(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        // If no activity handles developer settings, a dialog explains that the setting cannot be
        // changed, instead of calling startActivity with an intent that nothing resolves.
        if (intent.resolveActivity(mainActivity.getPackageManager()) == null) {
            Logger.errorMessage("DeviceFragment, @onClick(): shouldn't happen! aborting.");
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle(mainActivity.getResources().getString(R.string.unable_to_disable_usb_debugging_title));
            builder.setMessage(mainActivity.getResources().getString(R.string.unable_to_disable_usb_debugging_text));
            builder.setNeutralButton(R.string.ok, null);
            builder.show();
        } else {
            Toast.makeText(mainActivity, R.string.please_disable_usb_debug, Toast.LENGTH_LONG).show();
            mainActivity.startActivity(intent);
        }
    }

    private void openHelpPage(View view) {
        try {
            presenter.openUrl(mainActivity, getHelpUrl());
        } catch (ActivityNotFoundException anf) {
            presenter.showCantOpenDialog(mainActivity);
        }
    }

    private void showContent() {
        recyclerView.setAlpha(1.0f);
        loadingView.setAlpha(0.0f);
    }

    private void showItems(ArrayList list) {
        setCards(list);
        // Runs on the UI thread, so the no-argument Handler uses the main looper. The 250 ms delay
        // gives setCards time before the list becomes visible.
        new Handler().postDelayed(this::showContentOnUiThread, 250);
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
        panelVisibility = 6;
        // Sets the inherited panel mode and registers SubItem with the activity before any view is
        // built.
        SubItem.register(mainActivity);
    }

    public void cancelPendingRequest() {
        // Calls onDone on the inherited registration controller if one is set. The close button
        // leads here.
        if (registrationController != null) {
            registrationController.onDone();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Set after the base onCreateView, which differs from the network fragment; the base class
        // reads this value.
        adapterMode = 1;
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.my_device_fragment, container, false);
        bindViews(view);
        loadingView = view.findViewById(R.id.loadingTextView);
        view.findViewById(R.id.closeCategoryFragment).setOnClickListener(this::onCloseClicked);
        SlidingUpPanelLayout panelLayout = mainActivity.getSlidingPanelLayout();
        if (panelLayout != null) {
            panelLayout.setDragView(dragView);
        }
        // Init strings
        Resources resources = mainActivity.getResources();
        // These arrays are indexed by card position in buildItems, and they must be loaded before
        // the first onResume starts a build.
        safeTitles = resources.getStringArray(R.array.my_device_safe_title);
        threatTitles = resources.getStringArray(R.array.my_device_threat_title);
        safeAnalysis = resources.getStringArray(R.array.my_device_safe_analysis);
        threatAnalysis = resources.getStringArray(R.array.my_device_threat_analysis);
        recommendedSteps = resources.getStringArray(R.array.my_device_recommended_steps);
        buttonTexts = resources.getStringArray(R.array.my_device_button_text);

        // Keeps the list invisible until showContent reveals it after the first load.
        recyclerView.setAlpha(0.0f);
        return view;
    }

    protected void loadItems() {
        ArrayList<StatusItem> itemsList = buildItems();
        mainActivity.runOnUiThread(() -> showItems(itemsList));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.infoMessage(TAG + " - onResume");
        // The loading label is shown only while the list has never been revealed. Later resumes
        // reload in the background without it.
        if (recyclerView.getAlpha() == 0.0f) {
            loadingView.setAlpha(1.0f);
        }
        // Starts a new build on every resume, so statuses changed in settings show up when the
        // user returns.
        new Thread(this::loadItems).start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        categoryHeader.setText(mainActivity.getResources().getString(R.string.my_device));
        TextView userNameTv = view.findViewById(R.id.myDeviceTv);
        userNameTv.setText(LicenseManager.getDeviceName());
    }

    private void openDeviceSettings(View view) {
        presenter.openPlayStore(mainActivity);
    }

    private void onNotificationButtonClick(View view) {
        requestNotificationPermission();
    }

    private static void logPermissionResult(Boolean isGranted) {
        Logger.infoMessage("notification permission result: " + isGranted);
    }

    private void onCloseClicked(View view) {
        cancelPendingRequest();
    }


    private void showContentOnUiThread() {
        // The handler callback may be posted on any thread, so the alpha changes are routed to the
        // UI thread.
        mainActivity.runOnUiThread(this::showContent);
    }

    public static MyDeviceFragment newInstance() {
        return new MyDeviceFragment();
    }
}
