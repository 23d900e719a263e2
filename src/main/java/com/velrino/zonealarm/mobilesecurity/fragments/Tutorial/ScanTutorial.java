/*
 * Runs a looping demo scan inside the tutorial: a circular progress bar fills, then the screen
 * switches to a secured icon, and the cycle repeats. startScanLoop posts a ticker on a Handler
 * every 2000 ms, and each tick calls startScan on the host activity's UI thread. startScan sets
 * scanning and animates the progress bar from 0 to 100 over 1000 ms. When the bar leaves the
 * ANIMATING state, the listener calls finishScan, which shows the secured state and clears the
 * flag. The host must be an ActivityTutorial, and the repeating posts end only when stopScanLoop
 * is called.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.Tutorial;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.grabner.circleprogress.AnimationState;
import at.grabner.circleprogress.AnimationStateChangedListener;
import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrino.zonealarm.mobilesecurity.Activities.ActivityTutorial;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.analytics.AnalyticsTracker;
import com.skyfishjy.library.RippleBackground;

import gr.cosmote.mobilesecurity.R;

public class ScanTutorial extends Fragment {

    private ActivityTutorial tutorialActivity;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it.
     */
    private Handler handler = new Handler();
    /**
     * Non-null only while the loop runs; stopScanLoop needs this same instance to cancel it.
     */
    private Runnable scanTicker = null;

    //variables for animation
    private AnimationStateChangedListener animationListener = new AnimationStateChangedListener() {
        @Override
        public void onAnimationStateChanged(AnimationState currentState) {
            // Any state other than ANIMATING, including the end of the fill, ends the current demo
            // scan; finishScan itself ignores calls when no scan is running.
            switch (currentState) {
                case ANIMATING:
                    break;
                default:
                    finishScan();
            }
        }
    };

    @BindView(R.id.statusCircle)
    ImageView statusCircle;
    @BindView(R.id.statusIcon)
    ImageView statusIcon;
    @BindView(R.id.scan_content)
    RippleBackground rippleBackground_scan;
    @BindView(R.id.progressbar)
    CircleProgressView progressBar;
    @BindView(R.id.secured)
    RippleBackground rippleBackground_Secured;
    @BindView(R.id.progressbarView)
    FrameLayout progressbarView;
    @BindView(R.id.tutorialScanLiner)
    View titleLiner;
    @BindView(R.id.titleTextView)
    TextView titleText;
    @BindView(R.id.subtitleTextView)
    TextView subtitleText;

    /**
     * Set by startScan and cleared by finishScan, so a repeated non-animating state change after a
     * scan has finished does not redo the UI switch.
     */
    boolean scanning = false;

    public ScanTutorial() {
    }

    public static ScanTutorial newInstance() {
        return new ScanTutorial();
    }


    /**
     * Switches from the progress display to the secured display once per scan. Example: with ticks
     * 2000 ms apart and a 1000 ms fill, the secured state shows for roughly the remaining second
     * before the next tick.
     */
    private void finishScan() {
        if (scanning) {
            progressbarView.setVisibility(View.GONE);
            statusIcon.setVisibility(View.VISIBLE);
            statusCircle.setVisibility(View.VISIBLE);
            rippleBackground_scan.setVisibility(View.GONE);

            // Resets the bar so the next setValueAnimated starts from an empty circle.
            progressBar.setValue(0);

            showSecuredState();

            scanning = false;
        }
    }

    private void showScanningState() {
        statusIcon.setVisibility(View.INVISIBLE);

        statusCircle.setImageResource(R.drawable.circle_background_with_pink_edge_and_black_background_tutorial_version);

        statusIcon.setVisibility(View.INVISIBLE);
        showOnlyRipple(rippleBackground_scan);
        statusCircle.setImageResource(R.drawable.circle_background_with_pink_edge_and_black_background_tutorial_version);

        progressbarView.setVisibility(View.VISIBLE);
    }


    private void showSecuredState() {
        showOnlyRipple(rippleBackground_Secured);
        statusCircle.setImageResource(R.drawable.tutorial_scan_page_safe_circle);
        statusIcon.setImageResource(R.drawable.v);
    }

    /**
     * Hides both ripple backgrounds first, so only the given one is visible, whichever was shown
     * before.
     */
    private void showOnlyRipple(RippleBackground rippleBackground) {
        rippleBackground_Secured.setVisibility(View.GONE);
        rippleBackground_scan.setVisibility(View.GONE);
        rippleBackground.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the page on every resume, not only on its first display.
        AnalyticsTracker.getInstance().trackPageShown(11);
    }

    /**
     * Needs the views bound by onCreateView; the first scan starts 2000 ms after the call, not
     * immediately.
     */
    public void startScanLoop() {
        rippleBackground_Secured.b();

        rippleBackground_scan.b();
        rippleBackground_scan.setVisibility(View.INVISIBLE);

        // Re-posts itself after each run, so it keeps ticking every 2000 ms until stopScanLoop
        // removes it. While tutorialActivity is null a tick starts no scan but still re-posts.
        scanTicker = new Runnable() {
            @Override
            public void run() {
                if (tutorialActivity != null) {
                    // Hops to the UI thread because startScan changes views.
                    tutorialActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startScan();
                        }
                    });
                }

                handler.postDelayed(this, 2000);
            }
        };
        handler.postDelayed(scanTicker, 2000);
    }

    public void stopScanLoop() {
        // Only drops the pending post of this runnable; the views keep whatever state the last
        // scan left.
        handler.removeCallbacks(scanTicker);
        scanTicker = null;
    }

    public void startScan() {

        scanning = true;

        showScanningState();
        // The animation state changes driven by this call reach animationListener, which ends the
        // scan.
        progressBar.setValueAnimated(0f, 100f, 1000);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.scan_tutorial, container, false);
        ButterKnife.bind(this, rootView);

        // Must follow binding, because progressBar is only assigned by ButterKnife.bind.
        progressBar.setOnAnimationStateChangedListener(animationListener);

        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLogger.debug("onAttach - context");
        // Rejects any other host at attach time, so tutorialActivity is always an ActivityTutorial
        // once it is set.
        if (!(context instanceof ActivityTutorial)) {
            throw new RuntimeException(context.toString() + " Must be of ActivityTutorial class");
        }
        tutorialActivity = (ActivityTutorial) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppLogger.debug("onAttach - activity");

        if (!(activity instanceof ActivityTutorial)) {
            throw new RuntimeException(activity.toString() + " Must be of ActivityTutorial class");
        }
        tutorialActivity = (ActivityTutorial) activity;
    }
}
