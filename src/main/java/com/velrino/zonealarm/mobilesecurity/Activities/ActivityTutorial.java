/*
 * Runs the onboarding tutorial as a ViewPager over a fragment list. initFragments adds the
 * welcome, scan and risks pages and hands TutorialManager the storage, filtering and location page
 * flags. The header icon starts enlarged and lowered on page 0 and shrinks to normal size as the
 * user scrolls toward page 1. pageChangeListener records analytics, updates the dot indicators,
 * starts and stops page animations and sets the skip label's colour and visibility. Permission and
 * VPN results move the flow on through tutorialManager.nextPage and showFragment. The current page
 * and the settings flag survive recreation through the saved state; while restoring is set,
 * page-change side effects wait until onResume.
 */
package com.velrino.zonealarm.mobilesecurity.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.adapters.TutorialPagerAdapter;
import com.velrino.zonealarm.mobilesecurity.analytics.AnalyticsTracker;
import com.velrino.zonealarm.mobilesecurity.fragments.Tutorial.FinishTutorialFragment;
import com.velrino.zonealarm.mobilesecurity.fragments.Tutorial.RisksTutorial;
import com.velrino.zonealarm.mobilesecurity.fragments.Tutorial.ScanTutorial;
import com.velrino.zonealarm.mobilesecurity.fragments.Tutorial.TutorialPageCallbacks;
import com.velrino.zonealarm.mobilesecurity.fragments.Tutorial.TutorialManager;
import com.velrino.zonealarm.mobilesecurity.fragments.Tutorial.WelcomeTutorial;
import com.velrino.zonealarm.mobilesecurity.threat.AppConfig;
import com.velrino.zonealarm.mobilesecurity.policy.AppForeground;
import com.velrino.zonealarm.mobilesecurity.policy.ApkUtils;
import com.velrino.zonealarm.mobilesecurity.policy.DeviceUtils;
import com.velrino.zonealarm.mobilesecurity.policy.LocationService;
import com.velrino.zonealarm.mobilesecurity.policy.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.listener.PermissionResultListener;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;

public class ActivityTutorial extends AppCompatActivity {

    private final static String LOG_TAG = ActivityTutorial.class.getSimpleName();

    @BindView(R.id.skip)
    TextView skip;

    @BindView(R.id.image)
    ImageView iv_header;

    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Static, so it is shared by every instance. It is -1 until setupIconLayout computes it from
     * the screen height.
     */
    public static float iconTranslationY = -1;

    /**
     * The default of 3.4 is replaced by the tutorial_icon_scale dimension in setupIconLayout.
     */
    private static float iconScale = 3.4f;
    /**
     * The amount the icon scale drops per pixel of horizontal scroll, chosen so the scale reaches
     * 1 after exactly one screen width.
     */
    private float scaleStep;

    /**
     * The page restored from saved state; it offsets the scroll value used by the icon animation.
     */
    private int startPosition;
    private int screenWidth;
    private float currentIconScale = 4;
    private TutorialManager tutorialManager;

    private TutorialPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private ArrayList<View> pageIndicators;
    private int currentPage = 0;
    /**
     * Set by skipTutorial so the next page change is not recorded as a next or back step;
     * trackPageTransition clears it.
     */
    private boolean skipRequested;

    private boolean fromSettings = false;


    /**
     * True from a restored onCreate until onResume. While it is set, pageChangeListener skips its
     * UI work.
     */
    private boolean restoring = false;

    /**
     * The list is created here so that initFragments can fill it during onCreate.
     */
    public ActivityTutorial() {
        fragments = new ArrayList<>();
    }

    /**
     * Puts the icon in its page-0 pose: moved down by iconTranslationY and enlarged by iconScale.
     */
    private void resetIcon() {
        iv_header.setTranslationY(iconTranslationY);
        iv_header.setScaleY(iconScale);
        iv_header.setScaleX(iconScale);
    }


    /**
     * The three fixed pages are added first. Each optional page is then passed to TutorialManager
     * with its page type (1 storage, 2 filtering, 3 location), matching the types later given to
     * nextPage.
     */
    private void initFragments() {
        fragments.add(WelcomeTutorial.newInstance());
        fragments.add(ScanTutorial.newInstance());
        fragments.add(RisksTutorial.newInstance());

        boolean storagePermissionNeeded = !PermissionDialogs.isStorageGranted(this);
        tutorialManager.setPageEnabled(storagePermissionNeeded, 1, fragments);

        // The filtering page needs both feature support and a settings mode equal to 2.
        boolean isSelmeLixEnabled = SelmeLixManager.getInstance().isOnpFeatureSupported() && AppConfig.getInstance().getSettings().getMode() == 2;
        tutorialManager.setPageEnabled(isSelmeLixEnabled, 2, fragments);


        boolean locationPermissionNeeded = getResources().getBoolean(R.bool.locationPermissionSupported) && !PermissionDialogs.isLocationGranted(this);
        tutorialManager.setPageEnabled(locationPermissionNeeded, 3, fragments);

        // Automatic advancing is asked for only while some page is still incomplete.
        boolean autoAdvance = !tutorialManager.isAllComplete();
        tutorialManager.configureFlow(autoAdvance, fragments, fromSettings);

    }

    /**
     * Integer division sets the icon's vertical offset. For a height of 1920, the tablet branch
     * gives 960 - 160 = 800, the large branch 960 - 192 = 768, and the not-moved case 960.
     */
    private void setupIconLayout() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        screenWidth = width;

        iconScale = ApkUtils.getDimensionFloat(this, R.dimen.tutorial_icon_scale);
        if (getResources().getBoolean(R.bool.moveTutorialIconUp)) {
            if(getResources().getBoolean(R.bool.locateTutorialIconInTablet)){
                iconTranslationY = (height / 2) - (height / 12);
            }else if(getResources().getBoolean(R.bool.largeTutorialIcon)) {
                iconTranslationY = (height / 2) - (height / 10);
            }else{
                iconTranslationY = (height / 2) - (height / getResources().getInteger(R.integer.tutorial_icon_y_axis_up));
            }
        } else {
            iconTranslationY = height / 2;
        }
        // Only page 0 shows the enlarged icon; a restored later page starts at normal size.
        if (currentPage == 0) {
            resetIcon();
        }

        if (currentPage != 0) {
            iv_header.setTranslationY(0);
            iv_header.setScaleY(1);
            iv_header.setScaleX(1);
        }

        // For example, with iconScale 3.4 and width 1080, the step is 2.4/1080. At 540 px of
        // scroll this gives a scale of 2.2 and half the translation.
        scaleStep = (iconScale - 1) / width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pager.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // When restored at page 1 or later, this offset keeps scrollX at or above one
                    // screen width. The enlarge branch then never runs, and the icon stays at
                    // normal size.
                    if (startPosition > 0) {
                        scrollX += screenWidth * startPosition;
                    }
                    if (scrollX > 0) {
                        // Only the first screen width of scroll, from page 0 to page 1, drives the
                        // animation. Exactly one width snaps the icon to normal, and beyond that
                        // it is left unchanged.
                        if (scrollX < screenWidth) {
                            iv_header.setTranslationY(iconTranslationY - (iconTranslationY / screenWidth) * scrollX);
                            currentIconScale = iconScale - (scaleStep * scrollX);
                            iv_header.setScaleY(currentIconScale);
                            iv_header.setScaleX(currentIconScale);
                        } else if (scrollX == screenWidth) {
                            iv_header.setTranslationY(0);
                            iv_header.setScaleY(1f);
                            iv_header.setScaleX(1f);
                        }
                    }
                }
            });
        } else {
            // Before API 23 the icon follows the page offset reported by iconScrollListener
            // instead.
            pager.setOnPageChangeListener(iconScrollListener);
        }
    }

    private void readIntentFlags() {
        Intent intent = getIntent();
        if (intent != null) {
            fromSettings = intent.getBooleanExtra("FROM_SETTINGS", false);
        }

    }

    /**
     * Resets the icon to normal, then jumps without animation to the page TutorialManager reports
     * as the start.
     */
    public void scrollToStartPage() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_header.setTranslationY(0);
                iv_header.setScaleY(1f);
                iv_header.setScaleX(1f);
                pager.setCurrentItem(tutorialManager.getStartPage(), false);
            }
        });
    }

    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1010 is the VPN consent. Whether it is allowed or refused, the flow moves past
        // page type 2; filtering starts only when it is allowed.
        if (requestCode == 1010) {
            if (resultCode == Activity.RESULT_OK) {
                AppLogger.info("VPN permission allowed (tutorial)");
                SelmeLixManager.getInstance().setSelmeLixSwitchStatus(true);
                SelmeLixManager.getInstance().startFiltering();

            } else {
                AppLogger.info("VPN permission not allowed (tutorial)");

            }
            showFragment(tutorialManager.nextPage(2));
        }

    }

    /**
     * Back closes the tutorial instead of moving to the previous page.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AppLogger.info(LOG_TAG + " - onCreate");
        readIntentFlags();
        // Saved state overrides the FROM_SETTINGS value read from the Intent just above.
        if (savedInstanceState != null) {
            restoring = true;
            startPosition = savedInstanceState.getInt("CURRENT_POSITION", 0);
            startPosition = currentPage = startPosition;
            fromSettings = savedInstanceState.getBoolean("FROM_SETTINGS", false);

        }

        setContentView(R.layout.activity_tutorial);
        // The order matters. The manager must exist before initFragments, the list must be filled
        // before the adapter and indicators use it, and setupIconLayout needs the bound views and
        // the pager.
        TutorialManager.init();
        tutorialManager = TutorialManager.getInstance();
        initFragments();
        ButterKnife.bind(this);
        pagerAdapter = new TutorialPagerAdapter(d(), fragments);
        pager.setAdapter(pagerAdapter);
        setupPageIndicators(fragments.size());
        setupIconLayout();
        pager.a(pageChangeListener);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // Request 4 is storage and 2 is location. The next page after storage is found before
        // LocationService starts, and the service starts only if storage is now granted.
        switch (requestCode) {
            case 4:
                PermissionDialogs.onStoragePermissionResult(this, permissions, grantResults);
                int nextPage = tutorialManager.nextPage(1);
                if (PermissionDialogs.isStorageGranted(this)) {
                    LocationService.getInstance().start();
                }
                showFragment(nextPage);
                break;
            case 2:
                PermissionDialogs.onLocationPermissionResult(this, permissions, grantResults);
                showFragment(tutorialManager.nextPage(3));
                break;
            default:
                AppLogger.warning("Unhandled permission type = " + requestCode);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceUtils.getInstance().setCurrentActivity(this);
        AppForeground.setActive(true);

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.primary_dark));
        }
        // restoring is cleared first because pageChangeListener returns early while it is set. A
        // restored start then runs the full page handling for the restored page; otherwise only a
        // screen view is recorded.
        boolean wasRestoring = restoring;
        restoring = false;

        if (wasRestoring) {
            pageChangeListener.b(currentPage);
        } else {
            AnalyticsTracker.getInstance().trackScreen(getAnalyticsScreenId(currentPage));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        AppLogger.info("onSaveInstanceState");


        // Assumes the fragments at indexes 1 and 2 are ScanTutorial and RisksTutorial, and stops
        // their running animations before the state is saved.
        if (fragments.size() > 1) {
            ScanTutorial scanTutorial = (ScanTutorial) fragments.get(1);
            RisksTutorial risksTutorial = (RisksTutorial) fragments.get(2);
            scanTutorial.stopScanLoop();
            risksTutorial.stopAnimation();
        }


        // Read back in onCreate to restore the page and the settings flag.
        outState.putInt("CURRENT_POSITION", currentPage);
        outState.putBoolean("FROM_SETTINGS", fromSettings);


    }


    @Override
    protected void onStop() {
        AppLogger.debug(LOG_TAG + "- onStop");
        super.onStop();
    }


    /**
     * Records the skip at the current page, then jumps to the start page. The resulting page
     * change is not counted as next or back.
     */
    @OnClick(R.id.skip)
    public void skipTutorial() {
        AnalyticsTracker.getInstance().trackSkip(currentPage);
        skipRequested = true;
        scrollToStartPage();

    }

    /**
     * Builds one 8 dp dot per page, with 15 px side margins. Zero or one page leaves the row
     * empty. The first dot starts selected.
     */
    private void setupPageIndicators(int itemNumber) {
        int size = DeviceUtils.getInstance().dpToPx(8);

        pageIndicators = new ArrayList<>();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.pageIndicatorLayout);
        linearLayout.removeAllViews();
        if (itemNumber <= 1) {
            return;
        }
        LinearLayout.LayoutParams lp;
        View v;
        for (int i = 0; i < itemNumber; i++) {


            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(15, 0, 15, 0);
            lp.height = size;
            lp.width = size;

            v = new View(this);
            v.setBackgroundResource(R.drawable.non_selected_item);
            pageIndicators.add(v);
            linearLayout.addView(v, lp);

        }
        updatePageIndicators(0);
    }

    private void updatePageIndicators(int position) {
        int childCount = 0;

        // Negative positions are clamped to 0. A position past the last dot changes nothing.
        if (position < 0) {
            position = 0;
        }

        int selectedId = R.drawable.selected_item;
        int unselectedId = R.drawable.non_selected_item;
        // When the position equals the tutorialScreenDifferentColor integer, every dot uses the
        // alternate-colour drawables, not just the selected one.
        if (position == getResources().getInteger(R.integer.tutorialScreenDifferentColor)) {
            selectedId = R.drawable.selected_item_diff_color;
            unselectedId = R.drawable.non_selected_item_diff_color;
        }

        if (pageIndicators != null && pageIndicators.size() > 0 && position <= pageIndicators.size() - 1) {
            for (View item : pageIndicators) {
                if (childCount == position) {
                    item.setBackgroundResource(selectedId);
                } else {
                    item.setBackgroundResource(unselectedId);
                }
                childCount++;
            }
        }

    }

    /**
     * Special pages map by type: 1 to 13, 2 to 15, 3 to 16 and 4 to 17. Other pages map by
     * position: 0, 1 and 2 give 10, 11 and 12. Anything else gives -1.
     */
    private int getAnalyticsScreenId(int position) {
        if (tutorialManager.isSpecialPage(position)) {
            int type = tutorialManager.getPageType(position);
            switch (type) {
                case 1:
                    return 13;
                case 2:
                    return 15;
                case 3:
                    return 16;
                case 4:
                    return 17;
                default:
                    return -1;

            }
        } else {
            switch (position) {
                case 0:
                    return 10;
                case 1:
                    return 11;
                case 2:
                    return 12;
                default:
                    return -1;
            }
        }

    }


    /**
     * The finish page always counts as complete. Pages that report permission results answer for
     * themselves, and any other page counts as incomplete.
     */
    private boolean isFragmentComplete(Fragment fragment) {
        if (fragment instanceof FinishTutorialFragment) {
            return true;
        }
        if (fragment instanceof PermissionResultListener) {
            return (((PermissionResultListener) fragment).isComplete());
        }
        return false;
    }


    /**
     * The fragment at index must implement both PermissionResultListener and
     * TutorialPageCallbacks. A completed page only shows its completed state and the pager stays;
     * otherwise the page is notified and the pager moves past it.
     */
    public void showFragment(final int index) {
        PermissionResultListener f = (PermissionResultListener) fragments.get(index);
        if (tutorialManager.isPageComplete(index)) {
            f.showCompleted();
        } else {
            ((TutorialPageCallbacks) f).onPageShown();
            goToPage(index);
        }
    }

    /**
     * Moves to index + 1, or wraps to page 0 when index is the last page. With 5 pages, index 2
     * goes to page 3 and index 4 goes to page 0.
     */
    public void goToPage(final int index) {
        if (index + 1 == fragments.size()) {
            AppLogger.warning("Trying to open fragment. Index is out of bound of fragment array");
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iv_header.setTranslationY(0);
                    iv_header.setScaleY(1f);
                    iv_header.setScaleX(1f);
                    pager.setCurrentItem(0, true);
                }
            });
        } else {
            ActivityTutorial.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iv_header.setTranslationY(0);
                    iv_header.setScaleY(1f);
                    iv_header.setScaleX(1f);
                    pager.setCurrentItem(index + 1, true);
                }
            });
        }
    }


    /**
     * Acts only on page 0, with a pixel offset strictly between 0 and one screen width, using the
     * same formula as the API 23+ scroll listener.
     */
    private ViewPager.i_2 iconScrollListener = new ViewPager.l_2() {
        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {
            if (position == 0 && positionOffsetPixels < screenWidth && positionOffsetPixels != 0) {

                iv_header.setTranslationY(iconTranslationY - (iconTranslationY / screenWidth) * positionOffsetPixels);
                currentIconScale = iconScale - (scaleStep * positionOffsetPixels);
                iv_header.setScaleY(currentIconScale);
                iv_header.setScaleX(currentIconScale);
            }
        }

        @Override
        public void a(int position) {

        }
    };


    ViewPager.i_2 pageChangeListener = new ViewPager.i_2() {
        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {

        }

        // A step forward by one page records next. A step back by one records back, and the
        // completion flag is checked only when leaving the last page. Larger jumps record only the
        // screen view. The first change after a skip just clears the flag.
        private void trackPageTransition(int newPosition) {
            if (!skipRequested) {
                if (currentPage + 1 == newPosition) {
                    AnalyticsTracker.getInstance().trackPageNext(currentPage);
                } else if (currentPage - 1 == newPosition) {
                    if (currentPage == fragments.size() - 1) {
                        if (isFragmentComplete(fragments.get(currentPage))) {
                            AnalyticsTracker.getInstance().trackPageBack(currentPage, true);
                        } else {
                            AnalyticsTracker.getInstance().trackPageBack(currentPage, false);
                        }
                    } else {
                        AnalyticsTracker.getInstance().trackPageBack(currentPage, false);
                    }
                }
            } else {
                skipRequested = false;
            }

            AnalyticsTracker.getInstance().trackScreen(getAnalyticsScreenId(newPosition));

        }


        @Override
        public void b(int position) {

            trackPageTransition(position);
            // currentPage is updated before the restoring check, so the saved position stays
            // correct even during a restore.
            currentPage = position;

            if (restoring) {
                return;
            }

            updatePageIndicators(position);


            ScanTutorial scanTutorial = (ScanTutorial) fragments.get(1);
            RisksTutorial risksTutorial = (RisksTutorial) fragments.get(2);

            // Both animations are stopped first, so only the animation of the newly shown page
            // runs.
            scanTutorial.stopScanLoop();
            risksTutorial.stopAnimation();

            try {
                switch (position) {
                    case 0:
                        skip.setTextColor(getResources().getColor(R.color.tutorial_welcome_skip_text_color));
                        break;
                    case 1:
                        scanTutorial.startScanLoop();
                        skip.setTextColor(getResources().getColor(R.color.tutorial_skip_text_color));
                        break;
                    case 2:
                        risksTutorial.startAnimation();
                        skip.setTextColor(getResources().getColor(R.color.tutorial_skip_text_color));
                    default:
                        skip.setTextColor(getResources().getColor(R.color.tutorial_skip_text_color));
                        break;
                }

            } catch (Exception e) {
            }

            // The skip label is hidden on special pages and shown on all others.
            if (tutorialManager.isSpecialPage(position)) {
                skip.setVisibility(View.INVISIBLE);
            } else {
                skip.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void a(int position) {

        }
    };
}
