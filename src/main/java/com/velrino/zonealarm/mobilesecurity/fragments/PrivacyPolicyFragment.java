/*
 * Shows the privacy policy as two bundled HTML pages in WebViews, with a tracking switch that
 * stays hidden until both pages finish loading. The switch starts from the saved TRACKING_ENABLED
 * value, which is true if never set. Each change is committed to preferences and passed to the
 * analytics tracker. Taps on the row holding the switch are forwarded to it, and web links in the
 * pages open outside the app.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.fragments.Abstract.BaseFragment;
import com.velrino.zonealarm.mobilesecurity.analytics.AnalyticsTracker;
import com.velrino.zonealarm.mobilesecurity.prefs.PreferenceKeys;

import gr.cosmote.mobilesecurity.R;

public class PrivacyPolicyFragment extends BaseFragment {
    public static final String TAG = PrivacyPolicyFragment.class.getSimpleName();

    @BindView(R.id.taggingAbilityLayout)
    RelativeLayout taggingLayout;
    @BindView(R.id.taggingAbilitySwitch)
    Switch taggingAbility;


    /**
     * Each is set by its page's WebViewClient; the tagging row appears when both are true,
     * whichever page finishes last.
     */
    private boolean page1Loaded = false;
    private boolean page2Loaded = false;


    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.getInstance().trackScreen(2);

        AppLogger.logInfo(TAG + " - onResume");

    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * performClick toggles the switch, so a tap anywhere in the row fires the same change listener
     * as a tap on the switch.
     */
    @OnClick(R.id.taggingAbilityLayout)
    public void taggingOnClick() {
        taggingAbility.performClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_privacy_policy,
                container, false);
        ButterKnife.bind(this, v);

        // initially make tagging layout invisible until all WebViews are finished loading
        taggingLayout.setVisibility(View.INVISIBLE);

        //Add privacy policy WebViews
        loadPolicyPage("file:///android_asset/dt_privacy_policy1.html", R.id.privacyPolicyWV1, v);
        loadPolicyPage("file:///android_asset/dt_privacy_policy2.html", R.id.privacyPolicyWV2, v);

        final SharedPreferences prefs = activity.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);

        // set tagging ability checkbox checked / unchecked according to saved value
        taggingAbility.setChecked(prefs.getBoolean(PreferenceKeys.TRACKING_ENABLED, true));
        // The listener is attached after setChecked, so restoring the saved value neither writes
        // it back nor calls updateTracking.
        taggingAbility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // update the preference value
                prefs.edit().putBoolean(PreferenceKeys.TRACKING_ENABLED, isChecked).commit();
                AppLogger.logInfo("Tracking is " + (isChecked ? "ON" : "OFF"));
                AnalyticsTracker.updateTracking(activity.getApplication(), true);
            }
        });

        return v;
    }

    private void loadPolicyPage(String url, final int webViewId, View v) {
        WebView privacyPolicyWV = v.findViewById(webViewId);
        privacyPolicyWV.loadUrl(url);
        privacyPolicyWV.setVerticalScrollBarEnabled(false);
        privacyPolicyWV.setHorizontalScrollBarEnabled(false);
        privacyPolicyWV.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        //Make such in a way that the links in the policy(ies) will not open in the embedded
        // browser but in external.
        privacyPolicyWV.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Any id other than the first WebView's counts as page 2, which holds because
                // onCreateView passes only these two ids.
                if (webViewId == R.id.privacyPolicyWV1)
                    page1Loaded = true;
                else // page2
                    page2Loaded = true;

                // if both WebViews are loaded then display the tagging layout
                if (page1Loaded && page2Loaded)
                    taggingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null && request.getUrl() != null) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, request.getUrl()));
                    return true;
                } else {
                    return false;
                }
            }

        });

    }

}
