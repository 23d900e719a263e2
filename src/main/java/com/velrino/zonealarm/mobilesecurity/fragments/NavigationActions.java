/*
 * Factory methods that return NavDirections. Five of them build an ActionOnlyNavDirections from a
 * fixed action id with no arguments, two delegate to MainNavigationDirections, and
 * actionGoToSubscribe returns an ActionGoToSubscribe that can carry an int "sub_or_trial"
 * argument.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.velrino.zonealarm.mobilesecurity.MainNavigationDirections;

import gr.cosmote.mobilesecurity.R;

import java.util.HashMap;

public class NavigationActions {

  /**
   * Despite its name, returns the directions from MainNavigationDirections.actionGoToAbout().
   */
  public static NavDirections actionGoToStatus() {
    return MainNavigationDirections.actionGoToAbout();
  }

  public static NavDirections actionGoToAppsPermissionsOverview() {
    return new ActionOnlyNavDirections(R.id.action_go_to_apps_permissions_overview);
  }

  public static NavDirections actionGoToClientIsDisabled() {
    return new ActionOnlyNavDirections(R.id.action_go_to_client_is_disabled);
  }

  public static NavDirections actionGoToCloudSecurityReporter() {
    return new ActionOnlyNavDirections(R.id.action_go_to_cloud_security_reporter);
  }

  public static NavDirections actionGoToPrivacyPolicy() {
    return new ActionOnlyNavDirections(R.id.action_go_to_privacy_policy_fragment);
  }

  public static NavDirections actionGoToRecentEvent() {
    return new ActionOnlyNavDirections(R.id.action_go_to_recent_event);
  }

  /**
   * Returns the directions from MainNavigationDirections.actionGoToSettings(), not a subscribe
   * action.
   */
  public static NavDirections actionGoToDefaultSubscribe() {
    return MainNavigationDirections.actionGoToSettings();
  }

  /**
   * Each call gives a new object with no argument set.
   */
  public static ActionGoToSubscribe actionGoToSubscribe() {
    return new ActionGoToSubscribe();
  }

  /**
   * Stores its optional argument in a map. An absent value is read as 0 by getArguments(), but it cannot be
   * read through getSubOrTrial.
   */
  public static class ActionGoToSubscribe implements NavDirections {
    /**
     * Raw map that holds at most the single key "sub_or_trial", stored by setSubOrTrial as a boxed
     * Integer.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from actionGoToSubscribe().
     */
    private ActionGoToSubscribe() {}

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("sub_or_trial")) {
        // Unboxes the Integer stored by setSubOrTrial.
        int subOrTrial = (int) arguments.get("sub_or_trial");
        __result.putInt("sub_or_trial", subOrTrial);
      } else {
        __result.putInt("sub_or_trial", 0);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_go_to_subscribe;
    }

    public int getSubOrTrial() {
      return (int) arguments.get("sub_or_trial");
    }

    /**
     * Returns this so calls can be chained. For example,
     * actionGoToSubscribe().setSubOrTrial(1).getArguments() holds sub_or_trial = 1.
     */
    public ActionGoToSubscribe setSubOrTrial(int subOrTrial) {
      this.arguments.put("sub_or_trial", subOrTrial);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }

      ActionGoToSubscribe that = (ActionGoToSubscribe) object;

      // An action with sub_or_trial set to 0 and one with it unset compare unequal here, even
      // though getArguments gives 0 for both.
      if (arguments.containsKey("sub_or_trial") != that.arguments.containsKey("sub_or_trial")) {
          return false;
      }
      if (getSubOrTrial() != that.getSubOrTrial()) {
          return false;
      }
      if (getActionId() != that.getActionId()) {
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // For subOrTrial 0, this gives 31 * 31 + getActionId(), that is 961 + getActionId().
      int result = 1;
      result = 31 * result + getSubOrTrial();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGoToSubscribe(actionId=" + getActionId()
          + "){"
          + "subOrTrial=" + getSubOrTrial()
          + "}";
    }
  }
}
