/*
 * Holds the three boolean navigation arguments of the subscription screen, read once from a Bundle
 * into a map and exposed through typed getters. The constructor is private, so fromBundle is the
 * only way to build an instance, and it stores every key, using false for any key the bundle
 * lacks. equals, hashCode and toString all read through the getters, so two instances match when
 * their three flags match.
 */
package com.velrino.zonealarm.mobilesecurity.registration.subscribe;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SubscriptionFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();
  private SubscriptionFragmentArgs() {
  }
  @SuppressWarnings("unchecked")
  public static SubscriptionFragmentArgs fromBundle(Bundle bundle) {
    SubscriptionFragmentArgs __result = new SubscriptionFragmentArgs();
    bundle.setClassLoader(SubscriptionFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("restore_purchases")) {
      boolean restorePurchases = bundle.getBoolean("restore_purchases");
      __result.arguments.put("restore_purchases", restorePurchases);
    } else {
      // A missing key becomes false, so the getters below always find a Boolean to unbox; for
      // example, an empty bundle yields all three flags false.
      __result.arguments.put("restore_purchases", false);
    }
    if (bundle.containsKey("enter_activation_code")) {
      boolean enterActivationCode = bundle.getBoolean("enter_activation_code");
      __result.arguments.put("enter_activation_code", enterActivationCode);
    } else {
      __result.arguments.put("enter_activation_code", false);
    }
    if (bundle.containsKey("temp_registration")) {
      boolean tempRegistration = bundle.getBoolean("temp_registration");
      __result.arguments.put("temp_registration", tempRegistration);
    } else {
      __result.arguments.put("temp_registration", false);
    }
    return __result;
  }
  @SuppressWarnings("unchecked")
  public boolean getRestorePurchases() {
    // The stored Boolean is cast and unboxed; fromBundle always puts this key, so the value is
    // present.
    return (boolean) arguments.get("restore_purchases");
  }
  @SuppressWarnings("unchecked")
  public boolean getEnterActivationCode() {
    return (boolean) arguments.get("enter_activation_code");
  }
  @SuppressWarnings("unchecked")
  public boolean getTempRegistration() {
    return (boolean) arguments.get("temp_registration");
  }
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SubscriptionFragmentArgs that = (SubscriptionFragmentArgs) object;
    // Presence is compared before values; because fromBundle puts every key in both objects, the
    // value comparison that follows decides the result.
    if (arguments.containsKey("restore_purchases") != that.arguments.containsKey("restore_purchases")) {
      return false;
    }
    if (getRestorePurchases() != that.getRestorePurchases()) {
      return false;
    }
    if (arguments.containsKey("enter_activation_code") != that.arguments.containsKey("enter_activation_code")) {
      return false;
    }
    if (getEnterActivationCode() != that.getEnterActivationCode()) {
      return false;
    }
    if (arguments.containsKey("temp_registration") != that.arguments.containsKey("temp_registration")) {
      return false;
    }
    if (getTempRegistration() != that.getTempRegistration()) {
      return false;
    }
    return true;
  }
  @Override
  public int hashCode() {
    // Folds the flags in a fixed order with multiplier 31: all false gives 29791, all true gives
    // 30784.
    int result = 1;
    result = 31 * result + (getRestorePurchases() ? 1 : 0);
    result = 31 * result + (getEnterActivationCode() ? 1 : 0);
    result = 31 * result + (getTempRegistration() ? 1 : 0);
    return result;
  }
  @Override
  public String toString() {
    return "SubscriptionFragmentArgs{"
        + "restorePurchases=" + getRestorePurchases()
        + ", enterActivationCode=" + getEnterActivationCode()
        + ", tempRegistration=" + getTempRegistration()
        + "}";
  }
}
