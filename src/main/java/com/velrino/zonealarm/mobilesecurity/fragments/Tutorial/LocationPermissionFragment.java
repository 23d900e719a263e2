/*
 * Tutorial page that asks for location permission and, when it is the tutorial's final page, can
 * also act as the finish screen. setLastFragment writes last_fragment and FROM_SETTINGS into the
 * arguments, and onCreateView builds the TutorialFinishController helper only when last_fragment
 * is true. That helper handles skipping and showing the finish view. onSaveInstanceState and
 * onViewStateRestored use a saved fragment_state value to bring the finish view back after
 * recreation. Both onAttach overloads require an ActivityTutorial host, which later serves the
 * permission request, the text adjustment and finishing.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.Tutorial;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrino.zonealarm.mobilesecurity.Activities.ActivityTutorial;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.analytics.AnalyticsTracker;
import com.velrino.zonealarm.mobilesecurity.listener.PermissionResultListener;
import com.velrino.zonealarm.mobilesecurity.policy.ApkUtils;
import com.velrino.zonealarm.mobilesecurity.policy.PermissionDialogs;

import gr.cosmote.mobilesecurity.R;

/**
 * Use the {@link LocationPermissionFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class LocationPermissionFragment extends Fragment implements PermissionResultListener{

    private static final String TAG = LocationPermissionFragment.class.getSimpleName();

    @BindView(R.id.button)
    Button locationPermissionBtn;

    @BindView(R.id.maybeLater)
    TextView maybeLater;

    @BindView(R.id.layout)
    LinearLayout layout;

    @BindView(R.id.locationPermissionText)
    TextView permissionText;

    @BindView(R.id.tapToFinishView)
    LinearLayout tapToFinishView;

    @BindView(R.id.allSetTV)
    TextView allSet;

    @BindView(R.id.tapToFinish)
    Button finish;

    /**
     * Set in onAttach, which precedes onCreateView, so the posted text-adjustment runnable can use
     * it.
     */
    private ActivityTutorial tutorialActivity;
    /**
     * Null unless the arguments mark this as the last page; skipTutorialPage and the saved
     * fragment_state depend on it.
     */
    private TutorialFinishController helper;

    public LocationPermissionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment LocationPermissionFragment.
     */
    public static LocationPermissionFragment newInstance() {
        return new LocationPermissionFragment();
    }

    @Override
    public void onResume() {
        AppLogger.info(TAG + " - onResume");
        super.onResume();
        AnalyticsTracker.getInstance().trackScreen(16);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_location_permission, container, false);
        ButterKnife.bind(this, view);

        // Must come after ButterKnife.bind because it reads permissionText.
        adjustPermissionText();

        Resources res = getResources();
        // A resource flag, which can differ by configuration, decides whether the extra image is
        // shown; otherwise its visibility is left as the layout defines it.
        if (res.getBoolean(R.bool.tutorialLocationImage)) {
            view.findViewById(R.id.tutorialLocationImage).setVisibility(View.VISIBLE);
        }

        // Arguments are absent when setLastFragment was never called. Then no helper is built and
        // the page stays a plain permission prompt.
        if (getArguments() != null) {
            boolean fromSettings = getArguments().getBoolean("FROM_SETTINGS", false);
            if (getArguments().getBoolean("last_fragment")) {
                helper = new TutorialFinishController(tapToFinishView, allSet, finish, this, fromSettings);
            }
        }

        return view;
    }

    // Shrinks line spacing and text size when the text wraps over more than 4 lines
    private void adjustPermissionText() {
        // Posting defers the check until the text has been laid out, since getLineCount reflects
        // the wrapped text only after layout.
        permissionText.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = permissionText.getLineCount();
                if (lineCount > 4) {
                    Context context = tutorialActivity.getApplicationContext();
                    float spacing = ApkUtils.getDimension(context, R.dimen.tutorial_screen_line_spacing);
                    float textSize = ApkUtils.getDimension(context, R.dimen.tutorial_screen_line_text_size);
                    // Each line beyond 4 takes 0.5 off both values. For example, 6 lines give 1.0,
                    // so spacing and text size each drop by 1 from their dimension values.
                    float adjustedSize = (float) (lineCount - 4) * 0.5F;
                    ApkUtils.setLineSpacing(context, permissionText, spacing - adjustedSize);
                    permissionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize - adjustedSize);
                }
            }
        });
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLogger.verbose("onAttach - context");

        if (context instanceof ActivityTutorial) {
            tutorialActivity = (ActivityTutorial) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " Must be of ActivityTutorial class");
        }
    }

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

    /**
     * Records the request for analytics before PermissionDialogs shows the request on the host
     * activity.
     */
    @OnClick(R.id.button)
    public void askLocationPermission() {
        AnalyticsTracker.getInstance().trackPermissionRequest(16);
        PermissionDialogs.requestPermission(2, tutorialActivity,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApkUtils.handlePermissionDialogClick(getActivity());
                    }
                }, null
        );
    }

    @Override
    public void setLastFragment(boolean fromSettings) {
        // Replaces the whole arguments bundle, so it has to happen before onCreateView reads
        // last_fragment.
        Bundle args = new Bundle();
        args.putBoolean("last_fragment", true);
        args.putBoolean("FROM_SETTINGS", fromSettings);
        setArguments(args);
    }

    @Override
    public boolean isLayoutHidden() {
        // The layout counts as hidden only when it is GONE; INVISIBLE is treated as shown.
        return layout.getVisibility() == View.GONE;
    }

    @Override
    public void hideLayout() {
        layout.setVisibility(View.GONE);
        maybeLater.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (tutorialActivity != null) {
            // State 3 is saved only when permission is already granted and this page has the
            // finish helper. Every other case, including a missing host, saves 1.
            if (PermissionDialogs.hasLocationPermission(tutorialActivity) && helper != null) {
                outState.putInt("fragment_state", 3);
            }else {
                outState.putInt("fragment_state", 1);
            }
        }else {
            AppLogger.error("Tutorial activity is null");
            outState.putInt("fragment_state", 1);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState == null) {
            return;
        }

        int state = savedInstanceState.getInt("fragment_state");
        // onCreateView runs before this callback and rebuilds the helper from the retained
        // arguments, so a saved 3 brings the finish view straight back.
        if (state == 3) {
            helper.showFinishView((Activity) tutorialActivity);
        }
    }

    @Override
    public void skipTutorialPage() {
        // Pages that are not last have no helper, so skipping does nothing for them.
        if (helper != null) {
            helper.skipPage(tutorialActivity, maybeLater, layout);
        }
    }

    @OnClick(R.id.maybeLater)
    public void maybeLaterClicked() {
        AnalyticsTracker.getInstance().trackMaybeLater(16);
        skipTutorialPage();
    }

    @OnClick(R.id.tapToFinish)
    public void startScan() {
        // Unlike FinishTutorialFragment, this does not call setFromSettings first; in this class
        // the fromSettings flag is handed only to the helper's constructor.
        TutorialFinishController.finishTutorial(tutorialActivity);
    }
}
