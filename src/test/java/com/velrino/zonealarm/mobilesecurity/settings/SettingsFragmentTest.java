package com.velrino.zonealarm.mobilesecurity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import activation.ui.ActivationCodeScreenTest;

import app.daytime.DayNames;
import app.daytime.WeekTime;
import app.daytime.WeekTimes;
import app.sdkconfig.AlarmSchedulerTest;

import androidx.appcompat.app.AppCompatActivity;

import background.scan.BackgroundScanScheduler;

import com.sun.net.httpserver.HttpServer;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.fragments.SettingsFragment;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;

import gr.cosmote.mobilesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 39: the settings screen (hosted on its own; the licence gate in front of it is not the
 * subject). Notifications ask for the runtime permission first; once granted the switch turns
 * notifications and the weekly summary off together, and the background-scan row turns scans off.
 * The code a licence was activated with shows here.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /** The settings screen in an activity with the app's theme, as MainActivity shows it. */
    private static SettingsFragment openSettings() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        SettingsFragment fragment = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void notificationPermissionThenTogglesStoreNotificationsSummaryAndBackgroundScan() {
        SettingsFragment fragment = openSettings();
        AppCompatActivity activity = (AppCompatActivity) fragment.requireActivity();
        View root = fragment.requireView();
        app.databinding.SecuritySettingsBinding binding = fragment.getBinding();
        CompoundButton notifications = binding.enableNotifications;
        CompoundButton summary = binding.summaryNotificationIndicatorIcon;

        // Without POST_NOTIFICATIONS the switch is locked and the row asks for the permission.
        assertEquals(View.VISIBLE, binding.btnNotificationPermission.getVisibility());
        assertFalse(notifications.isEnabled());
        binding.notificationLayout.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, binding.btnNotificationPermission.getVisibility());
        assertTrue(notifications.isEnabled());
        assertTrue(notifications.isChecked());
        assertTrue(summary.isChecked());

        // Now the row toggles the switch: notifications off takes the weekly summary with it.
        binding.notificationLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notifications.isChecked());
        assertFalse(fragment.getUtils().isAnalyticsEnabled());
        assertFalse(summary.isChecked());
        assertFalse(fragment.getUtils().isPrivacyAccepted());
        assertFalse(binding.summaryNotificationClickableLayout.isEnabled());

        // The background-scan row turns routine scans off.
        assertTrue(BackgroundScanScheduler.isBackgroundScanOn(activity));
        binding.backgroundScanLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.enableBackgroundScans.isChecked());
        assertFalse(BackgroundScanScheduler.isBackgroundScanOn(activity));
    }

    @Test
    public void pickingADayAndTimeStoresTheWeeklySummaryScheduleAndShowsIt() {
        SettingsFragment fragment = openSettings();
        AppCompatActivity activity = (AppCompatActivity) fragment.requireActivity();

        fragment.getBinding().summaryNotificationClickableLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView wheel = dialog.findViewById(R.id.wheelview);
        wheel.performItemClick(null, wheel.getAdapter().getCount() > 5 ? 5 : 3, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView day = dialog.findViewById(R.id.dayTimeDayTextView);
        String pickedDay = day.getText().toString();
        TimePicker clock = dialog.findViewById(R.id.tpSelectedTimeClock);
        clock.setHour(21);
        clock.setMinute(45);
        dialog.findViewById(R.id.dayTimeOkButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        WeekTime stored = fragment.getSummaryManager().getSummaryTime(activity);
        assertEquals(pickedDay, DayNames.create(activity).dayNameAt(stored.getDay()));
        assertEquals(21, stored.getHour());
        assertEquals(45, stored.getMinute());
        assertEquals(activity.getString(R.string.weekly_summary_text, pickedDay, WeekTimes.formatTime(21, 45)),
                fragment.getBinding().summaryNotificationTextView.getText().toString());
    }

    @Test
    public void pickingOnlyADayKeepsTheSavedSummaryTime() {
        SettingsFragment fragment = openSettings();
        AppCompatActivity activity = (AppCompatActivity) fragment.requireActivity();
        fragment.getSummaryManager().scheduleSummary(activity, new WeekTime(3, 7, 5), true);

        fragment.getBinding().summaryNotificationClickableLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView wheel = dialog.findViewById(R.id.wheelview);
        wheel.performItemClick(null, 4, 0);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.dayTimeOkButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        WeekTime stored = fragment.getSummaryManager().getSummaryTime(activity);
        assertEquals(7, stored.getHour());
        assertEquals(5, stored.getMinute());
    }

    @Test
    public void codeAcceptedThroughTheRegistrationDialogShows() throws Exception {
        // The licence backend, on this machine, accepts the code typed into the program's dialog.
        HttpServer server = AlarmSchedulerTest.answering(200, ActivationCodeScreenTest.ACTIVE_ANSWER);
        ZaApplication app = (ZaApplication) RuntimeEnvironment.getApplication();
        app.setLicenseRestClientUsage(AlarmSchedulerTest.localClient(server, app.getSp(), app.getLicenseUtils()));
        ActivationActivity registration = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        registration.flavorApi.showRegistrationDialog(registration, registration.tracker, null, null, null);
        Dialog entry = ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(R.id.activationCodeEditText)).setText("CODE42");
        entry.findViewById(R.id.submitActionCodeButton).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        AlarmSchedulerTest.untilAnswered(() -> ShadowDialog.getLatestDialog() != progress);
        server.stop(0);

        SettingsFragment fragment = openSettings();
        AppCompatActivity activity = (AppCompatActivity) fragment.requireActivity();
        assertEquals(activity.getString(R.string.activation_code_text, "CODE42"),
                fragment.getBinding().activationCodeTextView.getText().toString());
    }
}
