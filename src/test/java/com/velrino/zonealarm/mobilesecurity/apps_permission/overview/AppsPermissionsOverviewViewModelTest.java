package com.velrino.zonealarm.mobilesecurity.apps_permission.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.velrino.zonealarm.mobilesecurity.apps_permission.overview.AppsPermissionsOverviewViewModel.Companion.FilterType;
import com.velrino.zonealarm.mobilesecurity.apps_permission.overview.AppsPermissionsOverviewViewModel.Companion.SortOrder;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 26: the overview lists every permission type with the user apps granted it; "not empty"
 * drops types no app holds, sorting by count puts the widest type first, and the yearly
 * highlights filter without usage access asks for it, remembering the filter to return to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsPermissionsOverviewViewModelTest {

    @Test
    public void listsGrantedTypesThenFiltersSortsAndAsksForUsageAccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "example.camera", Manifest.permission.CAMERA);
        install(app, "example.both", Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        String camera = app.getString(R.string.camera);
        String contacts = app.getString(R.string.contacts);

        AppsPermissionsOverviewViewModel vm = new AppsPermissionsOverviewViewModel(app, entry -> Unit.INSTANCE);
        vm.initialize();
        OverviewState.AppListLoaded loaded = null;
        for (int i = 0; i < 200 && loaded == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (vm.getViewState().getValue() instanceof OverviewState.AppListLoaded) {
                loaded = (OverviewState.AppListLoaded) vm.getViewState().getValue();
            }
        }
        app.permissions.apps.QuaveViaAdapter adapter = loaded.getAdapter();
        List<Pair<String, ArrayList<PackageInfo>>> all = adapter.getPermissionsAppsList();
        assertEquals(app.getResources().getStringArray(R.array.permissions_list).length, all.size());
        assertEquals(2, groupOf(all, camera).getSecond().size());
        assertEquals(1, groupOf(all, contacts).getSecond().size());

        vm.setFilterType(FilterType.NOT_EMPTY);
        shadowOf(Looper.getMainLooper()).idle();
        List<Pair<String, ArrayList<PackageInfo>>> notEmpty = adapter.getPermissionsAppsList();
        for (Pair<String, ArrayList<PackageInfo>> group : notEmpty) {
            assertTrue(group.getFirst(), !group.getSecond().isEmpty());
        }
        assertTrue(notEmpty.size() >= 2);

        vm.setSortOrder(SortOrder.SORT_BY_COUNT);
        shadowOf(Looper.getMainLooper()).idle();
        List<Pair<String, ArrayList<PackageInfo>>> byCount = adapter.getPermissionsAppsList();
        for (int i = 1; i < byCount.size(); i++) {
            assertTrue(byCount.get(i - 1).getSecond().size() >= byCount.get(i).getSecond().size());
        }

        vm.setFilterType(FilterType.HIGHLIGHTS_YEARLY);
        shadowOf(Looper.getMainLooper()).idle();
        OverviewState.MissingUsagePermission missing =
                (OverviewState.MissingUsagePermission) vm.getViewState().getValue();
        assertEquals(FilterType.NOT_EMPTY, missing.getPreviousOption());
    }

    private static Pair<String, ArrayList<PackageInfo>> groupOf(List<Pair<String, ArrayList<PackageInfo>>> groups, String name) {
        for (Pair<String, ArrayList<PackageInfo>> group : groups) {
            if (group.getFirst().equals(name)) {
                return group;
            }
        }
        throw new AssertionError("no group " + name + " in " + groups);
    }

    private static void install(Application app, String packageName, String... granted) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.requestedPermissions = granted;
        info.requestedPermissionsFlags = new int[granted.length];
        java.util.Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
