package app.quavevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrino.zonealarm.mobilesecurity.apps_permission.app_list.PermissionAppListOverviewFragment;

import gr.cosmote.mobilesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 26, second screen: the apps holding one permission type are listed by name under a count
 * header, and a row's details link opens the system's settings page of that app.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionAppListTest {

    @Test
    public void listsTheAppsOfOnePermissionAndOpensAnAppsSystemSettings() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        PackageInfo camera = install(activity, "example.camera", "Camera App");

        PermissionAppListOverviewFragment fragment = open(activity, camera);

        assertEquals(activity.getResources().getQuantityString(R.plurals.permission_app_list_header_total_count, 1, 1),
                fragment.binding.infoText.getText().toString());
        RecyclerView list = fragment.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        AppPermissionsAdapter.AppViewHolder row = (AppPermissionsAdapter.AppViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Camera App", row.getBinding().nameText.getText().toString());

        row.getBinding().statusText.performClick();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:example.camera", String.valueOf(opened.getData()));
    }

    @Test
    public void anAppUninstalledBeforeItsRowIsBoundIsStillListed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // the list was taken while the app was installed; it is gone by now
        PackageInfo camera = new PackageInfo();
        camera.packageName = "example.camera";

        PermissionAppListOverviewFragment fragment = open(activity, camera);

        RecyclerView list = fragment.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        AppPermissionsAdapter.AppViewHolder row = (AppPermissionsAdapter.AppViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("", row.getBinding().nameText.getText().toString());
    }

    private static PermissionAppListOverviewFragment open(AppCompatActivity activity, PackageInfo app) {
        Bundle args = new Bundle();
        args.putString("permission_name", activity.getString(R.string.camera));
        args.putParcelableArray("apps_list", new PackageInfo[] {app});
        PermissionAppListOverviewFragment fragment = new PermissionAppListOverviewFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static PackageInfo install(AppCompatActivity activity, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.requestedPermissions = new String[] {Manifest.permission.CAMERA};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(activity.getPackageManager()).installPackage(info);
        // Android gives every installed app an icon; Robolectric only one it is handed.
        shadowOf(activity.getPackageManager()).setApplicationIcon(packageName, new android.graphics.drawable.ColorDrawable());
        return info;
    }
}
