/*
 * Navigation helpers that look inside the activity's nav_host_fragment. getNavHostFragments
 * returns its child fragments, and the other lookups search that list or take its first entry.
 * Each lookup returns null or false when the host fragment is absent instead of throwing. The file
 * also starts browser intents from any Context and casts a fragment's host activity.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import gr.cosmote.mobilesecurity.R;

import java.util.Iterator;
import java.util.List;

public final class FragmentUtilsKt {
    /**
     * Returns the first child of the nav host that is an instance of clazz, including subclasses.
     * Returns null when nothing matches or there is no host.
     */
    public static final Fragment findFragmentOfType(AppCompatActivity activity, Class<?> clazz) {
        List navHostFragments = getNavHostFragments(activity);
        Object found = null;
        if (navHostFragments != null) {
            Iterator iterator = navHostFragments.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (clazz.isInstance((Fragment)next)) {
                    found = next;
                    break;
                }
            }
        }
        return (Fragment)found;
    }

    /**
     * Returns null when the activity has no fragment with id nav_host_fragment. Otherwise it
     * returns the host's child fragment list, which can be empty.
     */
    public static final List<Fragment> getNavHostFragments(AppCompatActivity activity) {
        FragmentManager fragmentManager;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (fragment != null) {
            fragmentManager = fragment.getChildFragmentManager();
        } else {
            fragmentManager = null;
        }
        List fragments = null;
        if (fragmentManager != null) {
            fragments = fragmentManager.getFragments();
        }
        return fragments;
    }

    /**
     * Null when the list is missing or holds no fragment.
     */
    public static final Fragment getPrimaryFragment(AppCompatActivity activity) {
        List navHostFragments = getNavHostFragments(activity);
        Fragment fragment = null;
        if (navHostFragments != null && !navHostFragments.isEmpty()) {
            fragment = (Fragment)navHostFragments.get(0);
        }
        return fragment;
    }

    /**
     * Checks only the first child fragment, so a match further down the list does not count.
     */
    public static final boolean isCurrentFragmentOfType(AppCompatActivity activity, Class<?> clazz) {
        boolean result;
        Fragment primaryFragment = getPrimaryFragment(activity);
        if (primaryFragment != null) {
            result = clazz.isInstance(primaryFragment);
        } else {
            result = false;
        }
        return result;
    }

    public static final void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // Intent.FLAG_ACTIVITY_NEW_TASK is required when starting an activity
        // from a non-activity Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the fragment's host activity, cast without a check to the caller's type.
     * requireActivity throws IllegalStateException when the fragment is not attached. A wrong
     * target type fails with ClassCastException at the caller's assignment.
     */
    public static final <T> T getFragmentView(Fragment fragment) {
        return (T) fragment.requireActivity();
    }
}
