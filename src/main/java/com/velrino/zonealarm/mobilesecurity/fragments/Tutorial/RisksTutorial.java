/*
 * Tutorial page that draws attention to three risk areas, the device, its apps and the network, by
 * pulsing each pair of views in turn. startAnimation disables the three circle buttons, runs the
 * first step at once and then reposts itself on the handler every 1500 ms. stopAnimation removes
 * the pending post. Both methods touch views bound in onCreateView, so they need that view to
 * exist.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.Tutorial;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.markushi.ui.CircleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrino.zonealarm.mobilesecurity.analytics.AnalyticsTracker;
import com.velrino.zonealarm.mobilesecurity.widgets.ViewAnimator;

import gr.cosmote.mobilesecurity.R;

public class RisksTutorial extends Fragment {

    @BindView(R.id.myDeviceBtn)
    CircleButton myDeviceBtn;

    @BindView(R.id.myDevice)
    LinearLayout myDevice;

    @BindView(R.id.phoneTest)
    TextView phoneTest;

    @BindView(R.id.myAppBtn)
    CircleButton myAppBtn;

    @BindView(R.id.myAppBT)
    LinearLayout myAppBT;

    @BindView(R.id.myAppText)
    TextView myAppText;

    @BindView(R.id.myNetworkBtn)
    CircleButton myNetworkBtn;

    @BindView(R.id.myNetworkBT)
    LinearLayout myNetworkBT;

    @BindView(R.id.networkText)
    TextView networkText;

    /**
     * Next step to play, from 1 to 3; the runnable post-increments it and case 3 resets it to 1.
     */
    private int stepIndex = 1;
    /**
     * Created along with the fragment, so it posts to the looper of the thread that constructed
     * it.
     */
    private Handler handler = new Handler();
    private Runnable stepRunnable = null;


    public RisksTutorial() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment RisksTutorial.
     */
    public static RisksTutorial newInstance() {
        return new RisksTutorial();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackScreen(12);
    }

    public void startAnimation () {
        myDeviceBtn.setEnabled(false);
        myAppBtn.setEnabled(false);
        myNetworkBtn.setEnabled(false);

        stepIndex = 1;
        // Highlights device, apps and network in turn, repeating every 1.5 seconds
        stepRunnable = new Runnable() {
            @Override
            public void run() {
                // Trace from 1: the first run pulses the device (index becomes 2), the next the
                // apps (3), then the network (4, reset to 1). A full cycle therefore takes three
                // posts, 4.5 seconds.
                switch (stepIndex++) {
                    case 1 : {
                        ViewAnimator.animateScale(myDevice, 1f, 1.2f, 700, 150, true);
                        ViewAnimator.animateScale(phoneTest, 1f, 1.2f, 700, 150, true);
                        break;
                    }
                    case 2 : {
                        ViewAnimator.animateScale(myAppBT, 1f, 1.2f, 700, 150, true);
                        ViewAnimator.animateScale(myAppText, 1f, 1.2f, 700, 150, true);
                        break;
                    }
                    case 3 : {
                        ViewAnimator.animateScale(myNetworkBT, 1f, 1.2f, 700, 150, true);
                        ViewAnimator.animateScale(networkText, 1f, 1.2f, 700, 150, true);
                        stepIndex = 1;
                        break;
                    }
                }
                // Reposts itself unconditionally; only stopAnimation's removeCallbacks ends the
                // loop.
                handler.postDelayed(this, 1500);
            }
        };
        // The first step runs synchronously, so the device pulse starts without waiting 1.5
        // seconds.
        stepRunnable.run();
    }

    public void stopAnimation () {
        handler.removeCallbacks(stepRunnable);
        // Dropping the reference leaves the next startAnimation to build a fresh runnable with
        // stepIndex reset.
        stepRunnable = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_risks_tutorial, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

}
