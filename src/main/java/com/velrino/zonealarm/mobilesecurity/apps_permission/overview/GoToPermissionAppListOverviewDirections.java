/*
 * Builds the navigation action that opens the per-permission app list, carrying a permission name
 * and the array of packages that hold it. The static factory is the only way to get an action,
 * because the constructor is private. The constructor stores both values in a private map. The
 * navigation component later calls getArguments and getActionId to build the destination's Bundle
 * and pick the graph action. The getters read the same map, and equals, hashCode and toString
 * cover both arguments plus the action ID.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.overview;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import gr.cosmote.mobilesecurity.R;

import java.util.Arrays;
import java.util.HashMap;

public class GoToPermissionAppListOverviewDirections {
  @NonNull
  public static ActionGoToPermissionAppListOverview actionGoToPermissionAppListOverview(
      @NonNull String permissionName, @NonNull PackageInfo[] appsList) {
    return new ActionGoToPermissionAppListOverview(permissionName, appsList);
  }

  public static class ActionGoToPermissionAppListOverview implements NavDirections {
    /**
     * Keyed by the same names used in the Bundle. The constructor always fills both keys, so the
     * later containsKey checks hold for every instance.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGoToPermissionAppListOverview(@NonNull String permissionName,
        @NonNull PackageInfo[] appsList) {
      // The @NonNull annotations are not enforced at run time, so nulls are rejected here, before
      // anything is stored.
      if (permissionName == null) {
        throw new IllegalArgumentException("Argument \"permission_name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("permission_name", permissionName);
      if (appsList == null) {
        throw new IllegalArgumentException("Argument \"apps_list\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("apps_list", appsList);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on each call. The name goes in as a string, and the PackageInfo
      // array goes in as a parcelable array under the same keys the map uses.
      Bundle __result = new Bundle();
      if (arguments.containsKey("permission_name")) {
        String permissionName = (String) arguments.get("permission_name");
        __result.putString("permission_name", permissionName);
      }
      if (arguments.containsKey("apps_list")) {
        PackageInfo[] appsList = (PackageInfo[]) arguments.get("apps_list");
        __result.putParcelableArray("apps_list", appsList);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Resource ID of this action in the navigation graph. It is also part of equality and
      // hashing.
      return R.id.action_go_to_permission_app_list_overview;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPermissionName() {
      return (String) arguments.get("permission_name");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PackageInfo[] getAppsList() {
      return (PackageInfo[]) arguments.get("apps_list");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGoToPermissionAppListOverview that = (ActionGoToPermissionAppListOverview) object;
      if (arguments.containsKey("permission_name") != that.arguments.containsKey("permission_name")) {
        return false;
      }
      if (getPermissionName() != null ? !getPermissionName().equals(that.getPermissionName()) : that.getPermissionName() != null) {
        return false;
      }
      if (arguments.containsKey("apps_list") != that.arguments.containsKey("apps_list")) {
        return false;
      }
      if (getAppsList() != null ? !getAppsList().equals(that.getAppsList()) : that.getAppsList() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Standard 31-based mix: the name hash, then the array's content hash, then the action ID. A
      // null name contributes 0.
      result = 31 * result + (getPermissionName() != null ? getPermissionName().hashCode() : 0);
      result = 31 * result + java.util.Arrays.hashCode(getAppsList());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGoToPermissionAppListOverview(actionId=" + getActionId() + "){"
          + "permissionName=" + getPermissionName()
          + ", appsList=" + getAppsList()
          + "}";
    }
  }
}
