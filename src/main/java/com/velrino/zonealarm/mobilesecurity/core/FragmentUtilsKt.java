/*
 * Navigation helpers for an activity whose fragments live under the nav_host_fragment container.
 * They list the fragments of that host's child manager, find one by class, test whether the list's
 * first element has a given type, and group the three registration screens into one check. The
 * file also opens a URL in an outside viewer and casts a fragment's host activity to a type the
 * caller chooses.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.velrino.zonealarm.mobilesecurity.registration.email_registration.EmailRegistrationFlowFragment;
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationFragment;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SMSRegistrationFlowFragment;

import gr.cosmote.mobilesecurity.R;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentUtilsKt {
   /**
    * Returns the first fragment, in getBackstackFragments order, that is an instance of
    * fragmentClass, subclasses included; returns null when none matches or the host is missing.
    */
   public static final Fragment findFragmentInBackstack(AppCompatActivity activity, Class<?> fragmentClass) {
      Intrinsics.checkNotNullParameter(activity, "$this$getFragmentFromBackstack");
      Intrinsics.checkNotNullParameter(fragmentClass, "fragmentClass");
      Iterable<Fragment> fragments = getBackstackFragments(activity);
      if (fragments != null) {
         Object match;
         Iterator<Fragment> iterator = fragments.iterator();

         while(true) {
            if (iterator.hasNext()) {
               Object candidate = iterator.next();
               if (!fragmentClass.isInstance((Fragment)candidate)) {
                  continue;
               }

               match = candidate;
               break;
            }

            match = null;
            break;
         }

         return (Fragment)match;
      } else {
         return null;
      }
   }

   public static final List<Fragment> getBackstackFragments(AppCompatActivity activity) {
      Intrinsics.checkNotNullParameter(activity, "$this$fragmentsBackstack");
      // The list is the child manager's added fragments under the nav host, not the activity's
      // top-level manager; when no nav host is found this returns null, not an empty list.
      Fragment navHostFragment = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
      if (navHostFragment != null) {
         androidx.fragment.app.FragmentManager childFragmentManager = navHostFragment.getChildFragmentManager();
         if (childFragmentManager != null) {
            return childFragmentManager.getFragments();
         }
      }

      return null;
   }

   /**
    * Treats the list's element 0 as the visible fragment; null when the list is missing or empty.
    */
   public static final Fragment getVisibleFragment(AppCompatActivity activity) {
      Intrinsics.checkNotNullParameter(activity, "$this$visibleFragment");
      List<Fragment> fragments = getBackstackFragments(activity);
      Fragment visibleFragment;
      if (fragments != null && !fragments.isEmpty()) {
         visibleFragment = fragments.get(0);
      } else {
         visibleFragment = null;
      }

      return visibleFragment;
   }

   public static final boolean isFragmentVisible(AppCompatActivity activity, Class<?> fragmentClass) {
      Intrinsics.checkNotNullParameter(activity, "$this$isFragmentVisible");
      Intrinsics.checkNotNullParameter(fragmentClass, "fragmentClass");
      boolean visible;
      // getVisibleFragment is evaluated twice, and each call reads the fragment list again.
      if (getVisibleFragment(activity) != null && fragmentClass.isInstance(getVisibleFragment(activity))) {
         visible = true;
      } else {
         visible = false;
      }

      return visible;
   }

   public static final boolean isRegistrationFragmentVisible(AppCompatActivity activity) {
      Intrinsics.checkNotNullParameter(activity, "$this$isRegistrationFragmentVisible");
      boolean visible;
      // True when any one of the partner, email or SMS registration fragments is the visible one;
      // each check reads the fragment list again.
      if (!isFragmentVisible(activity, PartnerRegistrationFragment.class) && !isFragmentVisible(activity, EmailRegistrationFlowFragment.class) && !isFragmentVisible(activity, SMSRegistrationFlowFragment.class)) {
         visible = false;
      } else {
         visible = true;
      }

      return visible;
   }

   public static final void openUrl(Context context, String url) {
      Intrinsics.checkNotNullParameter(context, "$this$openUrl");
      Intrinsics.checkNotNullParameter(url, "url");
      Intent intent = new Intent("android.intent.action.VIEW");
      // Uri.parse does not validate the string, so a malformed url shows up only when
      // startActivity finds no handler for it.
      intent.setData(Uri.parse(url));
      // FLAG_ACTIVITY_NEW_TASK is what startActivity needs when the context is not an
      // activity. setFlags replaces any flags set earlier. With no handler for the URL,
      // startActivity throws and the exception is not caught here.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
   }

   public static final <T> T getHostActivity(Fragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "$this$requireActivity");
      // The cast to T is unchecked, so a wrong type fails where the caller uses the result, not
      // here; requireActivity throws IllegalStateException when the fragment is not attached.
      return (T)fragment.requireActivity();
   }
}
