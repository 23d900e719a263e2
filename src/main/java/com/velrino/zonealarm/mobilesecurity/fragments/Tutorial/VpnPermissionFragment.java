/*
 * A tutorial page that asks for VPN permission and, when marked as the last page, can switch to a
 * finish screen. Tapping the permission button starts the SelmeLixManager permission flow and
 * registers a one-shot listener that advances the host ActivityTutorial to tutorial page 2.
 * Arguments written by setAsLastPage are read in onCreateView, so they must be set before the view
 * is created; their presence creates the TutorialFinishController that changes skip, save and
 * restore behaviour. A numeric state is saved in onSaveInstanceState and replayed in
 * onViewStateRestored: 1 means no change, 2 means show granted, 3 means show finish.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.Tutorial;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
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
import com.velrino.zonealarm.mobilesecurity.config.AppConfig;
import com.velrino.zonealarm.mobilesecurity.utils.ApkUtils;
import com.velrino.zonealarm.mobilesecurity.utils.DeviceUtils;
import com.velrino.zonealarm.mobilesecurity.interfaces.PermissionResultListener;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import gr.cosmote.mobilesecurity.R;

public class VpnPermissionFragment extends Fragment implements PermissionResultListener, TutorialPageCallbacks {

    /**
     * Prefix for the onResume log line.
     */
    private static final String logTag = VpnPermissionFragment.class.getSimpleName();

    /**
     * Set in onAttach; UI updates check it for null before using it.
     */
    private ActivityTutorial tutorialActivity;
    /**
     * Non-null only when the arguments carry the last_fragment flag; its presence selects the
     * finish behaviour in maybeLaterClicked and state code 3 on save.
     */
    private TutorialFinishController tutorialFinisher;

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

    @BindView(R.id.vpnPermissionButton)
    Button vpnPermissionButton;

    @Override
    public void onSaveInstanceState(Bundle fragmentState) {
        // State code: 3 when the feature is supported and a finisher exists, 2 when the feature is
        // supported and VPN status is 0 (the same granted test onPermissionResult uses), and 1
        // otherwise. For example, feature supported, no finisher and status 0 saves 2.
        if (null != tutorialActivity) {
            if (SelmeLixManager.getInstance().isOnpFeatureSupported()) {
                if (null != tutorialFinisher) {
                    fragmentState.putInt("fragment_state", 3);
                } else if (AppConfig.getInstance().getVpnState().getStatus() == 0) {
                    fragmentState.putInt("fragment_state", 2);
                } else {
                    fragmentState.putInt("fragment_state", 1);
                }
            } else {
                fragmentState.putInt("fragment_state", 1);
            }
        } else {
            AppLogger.error("Tutorial activity is null");
            fragmentState.putInt("fragment_state", 1);
        }
        super.onSaveInstanceState(fragmentState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle state) {
        super.onViewStateRestored(state);

        // A bundle without the key gives getInt 0, which falls to the default branch and changes
        // nothing.
        if (null != state) {
            int fragmentState = state.getInt("fragment_state");
            switch (fragmentState) {
                case 1: {
                    break;
                }
                case 3: {
                    tutorialFinisher.showFinishScreen((Activity) tutorialActivity);
                    break;
                }
                case 2: {
                    showGrantedState();
                    break;
                }
                default: { break; }
            }
        }
    }

    private void showGrantedState() {
        if (null != tutorialActivity) {
            // The button relabel and the hiding of the skip label go through runOnUiThread, so
            // they are posted to the main thread whichever thread calls this.
            tutorialActivity.runOnUiThread(()-> {
                vpnPermissionButton.setText(R.string.granted);
                maybeLater.setVisibility(View.GONE);
            });
        }
    }

    @Override
    public void onResume() {
        AppLogger.info(logTag + " - onResume");
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the success listener registered in askForVpnPermissions, so it cannot fire after
        // this view is gone.
        SelmeLixManager.getInstance().removeListenerFromSuccessfulStarted();
    }

    public VpnPermissionFragment() {
        super();
    }

    public static VpnPermissionFragment newInstance() {
        VpnPermissionFragment vpnPermissionFragment = new VpnPermissionFragment();
        return vpnPermissionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vpn_permission, container, false);

        // Fills the @BindView fields and click handlers; it must run before tapToFinishView and
        // the other fields are handed to the controller below.
        ButterKnife.bind(this, view);

        if (null != getArguments()) {
            // The keys are the ones written by setAsLastPage; without the last_fragment flag, no
            // finisher is created.
            if (getArguments().getBoolean("last_fragment")) {
                boolean fromSettings = getArguments().getBoolean("FROM_SETTINGS", false);
                tutorialFinisher = new TutorialFinishController(tapToFinishView, allSet, finish, this, fromSettings);
            }
        }

        // When the resource flag is true, the image is shown and the button-shrinking layout hook
        // is installed.
        if (getResources().getBoolean(R.bool.tutorialVpnImage)) {
            view.findViewById(R.id.tutorialVpnImage).setVisibility(View.VISIBLE);
            adjustButtonLayout(view);
        }

        return view;
    }

    @OnClick(R.id.vpnPermissionButton)
    public void askForVpnPermissions() {

        // Status 0 is treated as granted elsewhere in this class, so in that case a tap does
        // nothing.
        if (AppConfig.getInstance().getVpnState().getStatus() != 0) {
            // The listener is registered before the permission request starts. It removes itself
            // before moving to page 2, so it acts only once.
            SelmeLixManager.getInstance().setListenerToSuccessfulStarted(() -> {
                
                SelmeLixManager.getInstance().removeListenerFromSuccessfulStarted();
                tutorialActivity.showFragment(TutorialManager.getInstance().getPage(2));
                
            });

            // The callback given here also leads to page 2, but through goToPage instead of
            // showFragment.
            SelmeLixManager.getInstance().handleVPNPermissionAction(tutorialActivity, () -> tutorialActivity.goToPage(TutorialManager.getInstance().getPage(2)));
        }
    }

    @Override
    public void hidePermissionViews() {
        layout.setVisibility(View.GONE);
        maybeLater.setVisibility(View.GONE);
    }

    @Override
    public boolean arePermissionViewsHidden() {
        // Hidden state is judged only from the permission layout's visibility.
        return layout.getVisibility() == View.GONE;
    }

    @Override
    public void showFinishView() {
        // Hands the skip label and the permission layout to the controller, which swaps them for
        // the finish view.
        tutorialFinisher.switchToFinishView(tutorialActivity, maybeLater, layout);
    }

    @Override
    public void onPermissionResult() {
        if (null != tutorialActivity) {
            // Only the granted case (status 0) changes the UI; any other status leaves it as is.
            if (AppConfig.getInstance().getVpnState().getStatus() == 0) {
                showGrantedState();
            }
        }
    }

    @OnClick(R.id.tapToFinish)
    public void startScan() {
        TutorialFinishController.finishTutorial(tutorialActivity);
    }

    @OnClick(R.id.maybeLater)
    public void maybeLaterClicked() {
        if (null != tutorialActivity) {
            // On the last page, skipping shows the finish view. Otherwise it moves on to page 2.
            if (null != tutorialFinisher) {
                showFinishView();
            } else {
                tutorialActivity.goToPage(TutorialManager.getInstance().getPage(2));
            }
        }
    }

    @Override
    public void setAsLastPage(boolean forFinish) {

        // Replaces any earlier arguments. forFinish is stored as FROM_SETTINGS and later passed to
        // the controller.
        Bundle state = new Bundle();
        state.putBoolean("last_fragment", true);
        state.putBoolean("FROM_SETTINGS", forFinish);

        setArguments(state);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        // This and the Activity overload below both accept only an ActivityTutorial host and throw
        // a RuntimeException otherwise. Each one stores the host for later calls.
        super.onAttach(context);
        AppLogger.debug("onAttach - context");
        if (context instanceof ActivityTutorial) {
            tutorialActivity = (ActivityTutorial) context;
        } else {
            throw new RuntimeException(context.toString() + " Must be of ActivityTutorial class");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppLogger.debug("onAttach - activity");
        if (activity instanceof ActivityTutorial) {
            tutorialActivity = (ActivityTutorial) activity;
        } else {
            throw new RuntimeException(activity.toString() + " Must be of ActivityTutorial class");
        }
    }

    /**
     * Waits for each layout pass until the button needs resizing. The listener stays registered
     * until the resize has been applied once.
     */
    private void adjustButtonLayout(View view) {
        View storagePermissionTextView = view.findViewById(R.id.vpnPermissionSubtitle);
        // Adjust text and button size if needed.
        vpnPermissionButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int verticalPadding;
                int horizontalPadding;
                if (ApkUtils.isResizeNeeded(vpnPermissionButton, tutorialActivity,
                        R.dimen.tutorial_storage_allow_button_vertical_padding,
                        R.dimen.tutorial_storage_allow_button_vertical_padding)) {
                    // Gives the subtitle 10dp top padding and 5dp bottom padding, keeping its
                    // start and end padding.
                    storagePermissionTextView.setPaddingRelative(storagePermissionTextView.getPaddingStart(),
                            DeviceUtils.getInstance().dpToPx(10), storagePermissionTextView.getPaddingEnd(),
                            DeviceUtils.getInstance().dpToPx(5));

                    // getTextSize returns pixels, so the value is converted to sp before
                    // setTextSize (sp units) is called; for example, 16sp becomes 14.25sp.
                    float defaultTextSize = ApkUtils.pxToSp(vpnPermissionButton.getTextSize());
                    vpnPermissionButton.setTextSize(defaultTextSize - 1.75f);

                    horizontalPadding = DeviceUtils.getInstance().dpToPx(25);
                    verticalPadding = DeviceUtils.getInstance().dpToPx(3);

                    // Reduces the current padding by 25dp on each horizontal side and by 3dp on
                    // top and bottom.
                    vpnPermissionButton.setPaddingRelative(
                            vpnPermissionButton.getPaddingStart() - horizontalPadding,
                            vpnPermissionButton.getPaddingTop() - verticalPadding,
                            vpnPermissionButton.getPaddingEnd() - horizontalPadding,
                            vpnPermissionButton.getPaddingBottom() - verticalPadding);

                    // Removing the listener here makes the shrink happen only once; without this,
                    // each layout would shrink the button again.
                    vpnPermissionButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            }
        });
    }
}
