/*
 * Navigation arguments for the subscribe screen, holding one int named sub_or_trial read from a
 * Bundle. fromBundle is the only way to build an instance and always stores the key, defaulting to
 * 0, so getSubOrTrial never meets a missing value.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SubscribeFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private SubscribeFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public static SubscribeFragmentArgs fromBundle(Bundle bundle) {
        SubscribeFragmentArgs __result = new SubscribeFragmentArgs();
        // bundle must be non-null, since this is its first use.
        bundle.setClassLoader(SubscribeFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("sub_or_trial")) {
            int subOrTrial;
            subOrTrial = bundle.getInt("sub_or_trial");
            __result.arguments.put("sub_or_trial", subOrTrial);
        } else {
            // A missing key gives 0; for example, an empty bundle yields getSubOrTrial() of 0.
            __result.arguments.put("sub_or_trial", 0);
        }
        return __result;
    }

    public int getSubOrTrial() {
        // The cast from Object unboxes the stored Integer.
        return (int) arguments.get("sub_or_trial");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SubscribeFragmentArgs that = (SubscribeFragmentArgs) object;
        // Instances from fromBundle always hold the key, so in practice only the stored values
        // decide equality.
        if (arguments.containsKey("sub_or_trial") != that.arguments.containsKey("sub_or_trial")) {
            return false;
        }
        if (getSubOrTrial() != that.getSubOrTrial()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // For example, a value of 2 gives 31 * 1 + 2 = 33, and the default 0 gives 31.
        result = 31 * result + getSubOrTrial();
        return result;
    }

    @Override
    public String toString() {
        return "SubscribeFragmentArgs{"
                + "subOrTrial=" + getSubOrTrial()
                + "}";
    }
}
