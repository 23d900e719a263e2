/*
 * Shows the final tutorial page, whose finish button ends the tutorial through
 * TutorialFinishController. newInstance stores the caller's choice under FROM_SETTINGS, and
 * onCreate reads it back into fromSettings. The fragment lifecycle runs onAttach, then onCreate,
 * then onCreateView, so the flag is already set when the view picks its button label. Either
 * onAttach overload stores the host as tutorialActivity and throws for any other host, so the
 * click handler has an activity to pass on.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.Tutorial;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrino.zonealarm.mobilesecurity.Activities.ActivityTutorial;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.analytics.AnalyticsTracker;

import gr.cosmote.mobilesecurity.R;

/**
 * Use the {@link FinishTutorialFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class FinishTutorialFragment extends Fragment {

    private static final String TAG = FinishTutorialFragment.class.getSimpleName();

    @BindView(R.id.tapToFinishView)
    LinearLayout tapToFinishView;

    /**
     * Host activity captured in onAttach; finishTutorial receives it when the button is tapped.
     */
    private ActivityTutorial tutorialActivity;
    /**
     * Stays false when the fragment was created without arguments, as through the public
     * constructor.
     */
    private boolean fromSettings = false;

    public FinishTutorialFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FinishTutorialFragment.
     */
    public static FinishTutorialFragment newInstance(boolean fromSettings) {
        FinishTutorialFragment fragment = new FinishTutorialFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle rather than a field, so the value survives the framework
        // recreating the fragment.
        args.putBoolean("FROM_SETTINGS", fromSettings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.info(TAG + " - onResume");
        AnalyticsTracker.getInstance().trackScreen(17);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_finish_tutorial, container, false);
        ButterKnife.bind(this, view);

        // One button serves both entries and only its label differs; for example,
        // newInstance(true) shows the finish_tutorial_not_registered text.
        tapToFinishView.setVisibility(View.VISIBLE);
        if (fromSettings) {
            Button tapToFinishTutorial = tapToFinishView.findViewById(R.id.tapToFinish);
            tapToFinishTutorial.setText(getString(R.string.finish_tutorial_not_registered));
        }else {
            Button tapToFinishTutorial = tapToFinishView.findViewById(R.id.tapToFinish);
            tapToFinishTutorial.setText(getString(R.string.finish_tutorial_start_scan));
        }

        return view;
    }

    @OnClick(R.id.tapToFinish)
    public void startScan() {
        // The flag is set on the controller before finishTutorial, so that call sees this page's
        // setting.
        TutorialFinishController.setFromSettings(fromSettings);
        TutorialFinishController.finishTutorial(tutorialActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info("onCreate");
        if (getArguments() != null) {
            fromSettings = getArguments().getBoolean("FROM_SETTINGS", false);
        }
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLogger.verbose("onAttach - context");

        // A host that is not ActivityTutorial fails here, at attach time, instead of when the
        // finish button is tapped.
        if (context instanceof ActivityTutorial) {
            tutorialActivity = (ActivityTutorial) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " Must be of ActivityTutorial class");
        }
    }

    /**
     * Older platform entry point with the same host check, so tutorialActivity is set whichever
     * overload the framework invokes.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppLogger.verbose("onAttach - activity");

        if (activity instanceof ActivityTutorial) {
            tutorialActivity = (ActivityTutorial) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " Must be of ActivityTutorial class");
        }
    }
}
