/*
 * Shows the tutorial's final screen and completes the tutorial. The helper shows the finish layout
 * and button, can scale the button in, and swaps the button text for a not-registered message when
 * forceFinish is set or the stored trial duration is zero. The companion's onTutorialFinished
 * saves the tutorial as done, starts launch services and requests a scan only when forceFinish is
 * false, then opens the main activity. forceFinish and notRegisteredShown are static, so all
 * instances and the companion share them.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrino.zonealarm.mobilesecurity.Activities.ActivityTutorial;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.callbacks.ToggleController;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;
import com.velrino.zonealarm.mobilesecurity.widgets.ViewAnimations;

import gr.cosmote.mobilesecurity.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TutorialFinishHelper {
  /**
   * Static: the constructor overwrites it for every new instance, and setForceFinish or the
   * companion can change it later.
   */
  private static boolean forceFinish;

  /**
   * Set true when the not-registered text is shown; nothing in this class sets it back to false.
   */
  private static boolean notRegisteredShown;

  public static final TutorialFinishCompanion companion = new TutorialFinishCompanion(null);

  private final LinearLayout finishScreenLayout;
  private final TextView allSetText;
  private final Button tapToScan;
  private final ToggleController handleFragmentFinish;
  private final Callback tracker;

  public TutorialFinishHelper(LinearLayout finishScreenLayout,
      TextView allSetText, Button tapToScan,
      ToggleController handleFragmentFinish,
      Callback tracker,
      boolean sessionValid) {
    Intrinsics.checkParameterIsNotNull(finishScreenLayout, "finishScreenLayout");
    Intrinsics.checkParameterIsNotNull(allSetText, "allSetText");
    Intrinsics.checkParameterIsNotNull(tapToScan, "tapToScan");
    Intrinsics.checkParameterIsNotNull(handleFragmentFinish, "handleFragmentFinish");
    Intrinsics.checkParameterIsNotNull(tracker, "tracker");
    this.finishScreenLayout = finishScreenLayout;
    this.allSetText = allSetText;
    this.tapToScan = tapToScan;
    this.handleFragmentFinish = handleFragmentFinish;
    this.tracker = tracker;
    this.forceFinish = sessionValid;
  }

  private final void updateRegistrationText(Activity activity) {
    if (activity != null) {
      SharedPreferences sharedPreferences = activity.getSharedPreferences(PrefKeys.appName, 0);
      // A missing key reads -1, so only an explicitly stored 0 triggers the swap; for example, a
      // stored 0 swaps the text, while an absent key keeps the current text unless forceFinish is
      // set.
      if (this.forceFinish || sharedPreferences.getLong(PrefKeys.trialDurationKey, -1L) == 0L) {
        this.tapToScan.setText(activity.getResources().getString(R.string.finish_tutorial_not_registered));
        notRegisteredShown = true;
      }

    }
  }

  private final void showFinishAnimated(Activity activity, boolean showAnimated) {
    this.handleFragmentFinish.refresh();
    // Value 0 passed to setVisibility is View.VISIBLE.
    this.finishScreenLayout.setVisibility(0);
    this.tapToScan.setVisibility(0);
    this.updateRegistrationText(activity);
    this.allSetText.setVisibility(0);
    if (showAnimated) {
      // Scales the button from 0 to full size over 300 ms, with no listener or end action.
      ViewAnimations.scaleView(
          this.tapToScan, 0.0F, 1.0F, 300, 0, 0L,
          null, (Runnable) null);
    }

  }

  public static final void showFinishScreen(TutorialFinishHelper helper, Activity activity, boolean showAnimated) {
    helper.showFinishAnimated(activity, showAnimated);
  }

  public final void animateFinish(Activity activity, TextView bottomBarTitle, LinearLayout finishStatusLayout) {
    // A null activity skips everything, including the tracker report.
    if (activity != null) {
      this.tracker.onSizeChanged(17);
      // The title slides by +distance and the status layout by -distance, both over 350 ms; the
      // finish screen appears only when the second animation ends.
      float distance = ActivityTutorial.companion.getBottomLayoutTranslateDistance();
      ViewAnimations.translateView(bottomBarTitle, true, 0, (int) distance, 350, 0L, null, null);
      ViewAnimations.translateView(finishStatusLayout, true,
          0, (int) -distance, 350, 0L,
          null, () -> {
        TutorialFinishHelper.showFinishScreen(this, activity, true);
      });
    }
  }

  public final void finishTutorial(Activity activity) {
    // Sends the same report as animateFinish, then shows the finish screen at once without
    // animation.
    this.tracker.onSizeChanged(17);
    this.showFinishAnimated(activity, false);
  }

  public static final boolean isForceFinish() {
    return TutorialFinishHelper.forceFinish;
  }

  public static final boolean isNotRegisteredShown() {
    return notRegisteredShown;
  }

  public static final void setForceFinish(boolean forceFinish) {
    TutorialFinishHelper.forceFinish = forceFinish;
  }

  public static final class TutorialFinishCompanion {
    private TutorialFinishCompanion() {
    }

    public final void setSkipRegistration(boolean skipRegistration) {
      TutorialFinishHelper.setForceFinish(skipRegistration);
    }

    public final void onTutorialFinished(ActivityTutorial tutorial) {
      if (tutorial != null) {
        SharedPreferences sharedPreferences = tutorial.getSharedPreferences(PrefKeys.appName, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // shouldShowTutorial is set false in both branches; when forceFinish is set, only this
        // change is committed and no services start.
        editor.putBoolean(PrefKeys.shouldShowTutorial, false);
        if (!TutorialFinishHelper.isForceFinish()) {
          editor.putBoolean(PrefKeys.startScanAfterTutorial, true).commit();
          tutorial.getLaunchServices().start();
        } else {
          editor.commit();
        }

        tutorial.openMainActivity();
        // The tracker gets true unless the not-registered text has been shown.
        tutorial.getTracker().onVisibilityChanged(!TutorialFinishHelper.isNotRegisteredShown());
        AppLogger.info("User has finished tutorial");
      }
    }

    /**
     * Used by the static companion field, which passes null; the marker only selects this
     * overload.
     */
    public TutorialFinishCompanion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
