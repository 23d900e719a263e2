/*
 * Shows the storage permission page of the tutorial and, when it is the last page, switches it to
 * a finish screen. Tapping the permission button records the request and opens a dialog whose
 * listener asks the system for storage access; onPermissionGranted then relabels the button as
 * granted. When the arguments mark the page as last, onCreateView builds a
 * TutorialFinishController that later shows and restores the finish view; returnFromSettings sets
 * those arguments. onSaveInstanceState stores a number for the page's state, and
 * onViewStateRestored replays it. The host must be an ActivityTutorial.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.Tutorial;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.velrino.zonealarm.mobilesecurity.listeners.PermissionResultListener;
import com.velrino.zonealarm.mobilesecurity.policy.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.policy.ApkUtils;
import com.velrino.zonealarm.mobilesecurity.policy.DeviceUtils;

import gr.cosmote.mobilesecurity.R;

public class StoragePermissionFragment extends Fragment implements PermissionResultListener, TutorialPageCallbacks {
    private static final String TAG = StoragePermissionFragment.class.getSimpleName();

    @BindView(R.id.readWriteExternalStoragePermissionButton)
    Button readWriteExternalStoragePermissionButton;
    @BindView(R.id.maybeLater)
    TextView maybeLater;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.tapToFinishView)
    LinearLayout tapToFinishView;
    @BindView(R.id.allSetTV)
    TextView allSet;
    @BindView(R.id.tapToFinish)
    Button finish;


    /**
     * Set in onAttach. Several methods check it for null and either do nothing or save the default
     * state when it is absent.
     */
    private ActivityTutorial tutorialActivity;
    /**
     * Stays null unless the arguments carry last_fragment set to true when the view is created.
     * When it is present, maybeLaterClicked shows the finish view and the saved state is 3.
     */
    private TutorialFinishController tutorialFlowHelper;

    public StoragePermissionFragment() {
    }

    public static StoragePermissionFragment newInstance() {
        return new StoragePermissionFragment();
    }


    /**
     * Goes through runOnUiThread so callers on any thread can use it; it only changes the button
     * text and hides maybeLater.
     */
    private void showPermissionGranted() {
        if (tutorialActivity != null) {
            tutorialActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    readWriteExternalStoragePermissionButton.setText(R.string.granted);
                    maybeLater.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onResume() {
        AppLogger.info(TAG + " - onResume");
        super.onResume();
        // Reports the page on every resume, not only on its first display.
        AnalyticsTracker.getInstance().trackPageShown(13);
    }

    @OnClick(R.id.readWriteExternalStoragePermissionButton)
    public void askForStoragePermissions() {
        AnalyticsTracker.getInstance().trackPermissionRequested(13);
        // The system permission request is made only when this dialog listener fires, not when the
        // dialog is shown.
        PermissionDialogs.showStoragePermissionDialog(tutorialActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ApkUtils.requestStoragePermission(getActivity());
            }
        }, null);
    }

    @Override
    public void returnFromSettings(boolean scan) {
        // Only stores arguments, replacing any set before. They take effect the next time
        // onCreateView runs: last_fragment creates the finish controller, and FROM_SETTINGS
        // becomes its rescan flag.
        Bundle bundle = new Bundle();
        bundle.putBoolean("last_fragment", true);
        bundle.putBoolean("FROM_SETTINGS", scan);
        setArguments(bundle);
    }

    @Override
    public void onPermissionGranted() {
        // Updates the UI only if storage permission is actually held at this moment.
        if (tutorialActivity != null && PermissionDialogs.hasStoragePermission(tutorialActivity)) {
            showPermissionGranted();
        }
    }

    @Override
    public void hideButtons() {
        // Hides the button container and the maybeLater link; isLayoutHidden then reports true.
        layout.setVisibility(View.GONE);
        maybeLater.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved values: 1 when the activity is missing or permission is not held, 2 when
        // permission is held on an ordinary page, and 3 when permission is held and the finish
        // controller exists. For example, on the last page after granting, 3 is saved.
        if (tutorialActivity != null) {
            if (PermissionDialogs.hasStoragePermission(tutorialActivity)) {
                if (tutorialFlowHelper != null) {
                    outState.putInt("fragment_state", 3);
                } else {
                    outState.putInt("fragment_state", 2);
                }
            } else {
                outState.putInt("fragment_state", 1);
            }
        } else {
            AppLogger.error("Tutorial activity is null");
            outState.putInt("fragment_state", 1);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // A missing key reads as 0, which falls into the default branch and changes nothing.
            int fragmentState = savedInstanceState.getInt("fragment_state");
            switch (fragmentState) {
                case 1:
//                    fragment state default
                    break;
                case 2:
//                    fragment state when granted
                    showPermissionGranted();
                    break;
                case 3:
//                    fragment state finish ui
                    tutorialFlowHelper.restoreFinishView((Activity) tutorialActivity);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean isLayoutHidden() {
        // Only GONE counts as hidden; an INVISIBLE layout returns false.
        return layout.getVisibility() == View.GONE;
    }

    @Override
    public void showFinishView() {
        // Delegates to the finish controller, so it applies where that controller exists, as
        // maybeLaterClicked checks before calling it.
        tutorialFlowHelper.showFinishView(tutorialActivity, maybeLater, layout);
    }

    @OnClick(R.id.maybeLater)
    public void maybeLaterClicked() {
        if (tutorialActivity != null) {
            AnalyticsTracker.getInstance().trackPageSkipped(13);
            // On the last page, skipping leads to the finish view; on other pages it moves to the
            // page TutorialManager returns for 1.
            if (tutorialFlowHelper != null) {
                showFinishView();
            } else {
                tutorialActivity.goToPage(TutorialManager.getInstance().getPage(1));
            }
        }
    }

    @OnClick(R.id.tapToFinish)
    public void startScan() {
        // The finish button ends the tutorial through the static finishTutorial helper.
        TutorialFinishController.finishTutorial(tutorialActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragments_storage_permission, container, false);
        ButterKnife.bind(this, rootView);


        // Without arguments, or without last_fragment, tutorialFlowHelper stays null and the page
        // behaves as an ordinary permission page.
        if (getArguments() != null && getArguments().getBoolean("last_fragment")) {

            boolean rescan = getArguments().getBoolean("FROM_SETTINGS", false);
            tutorialFlowHelper = new TutorialFinishController(tapToFinishView, allSet, finish, this, rescan);

        }

        // A resource flag decides per configuration whether the image is shown; the button padding
        // is adjusted only in that case.
        boolean hasImage = getResources().getBoolean(R.bool.tutorialStorageImage);

        if (hasImage) {
            rootView.findViewById(R.id.tutorialStorageImage).setVisibility(View.VISIBLE);
            adjustButtonPadding(rootView);
        }

        return rootView;
    }

    private void adjustButtonPadding(View rootView) {
        View subtitleTextView = rootView.findViewById(R.id.storagePermissionSubtitle);


        // Runs after layout passes, when the button has been measured, rather than in
        // onCreateView, where its size is not yet known.
        readWriteExternalStoragePermissionButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                boolean notEnoughSpace = ApkUtils.isTextCutOff(readWriteExternalStoragePermissionButton, tutorialActivity, R.dimen.tutorial_storage_allow_button_vertical_padding, R.dimen.tutorial_storage_allow_button_vertical_padding);

                // The listener stays registered until the button has been shrunk once.
                if (notEnoughSpace) {
                    // Sets the subtitle's top padding to 10 dp and its bottom padding to 5 dp,
                    // keeping its start and end padding.
                    subtitleTextView.setPaddingRelative(subtitleTextView.getPaddingStart(), DeviceUtils.getInstance().dpToPx(10), subtitleTextView.getPaddingEnd(), DeviceUtils.getInstance().dpToPx(5));

                    // getTextSize returns pixels, so the size is converted to sp before the
                    // reduction, matching the sp unit setTextSize(float) uses. For example, 16 sp
                    // becomes 14.25 sp.
                    float currentTextSize = ApkUtils.pxToSp(readWriteExternalStoragePermissionButton.getTextSize());

                    readWriteExternalStoragePermissionButton.setTextSize(currentTextSize - 1.75F);

                    // Subtracts 25 dp from each side and 3 dp from the top and bottom; for
                    // example, a start padding of 40 dp ends at 15 dp.
                    int paddingHD = DeviceUtils.getInstance().dpToPx(25);
                    int paddingVD = DeviceUtils.getInstance().dpToPx(3);


                    readWriteExternalStoragePermissionButton.setPaddingRelative(readWriteExternalStoragePermissionButton.getPaddingStart() - paddingHD, readWriteExternalStoragePermissionButton.getPaddingTop() - paddingVD,
                            readWriteExternalStoragePermissionButton.getPaddingEnd() - paddingHD, readWriteExternalStoragePermissionButton.getPaddingBottom() - paddingVD);
                    // Removal inside the branch stops the shrink from repeating on the layout pass
                    // that this change itself triggers.
                    readWriteExternalStoragePermissionButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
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
