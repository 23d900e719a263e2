/*
 * Shows a single web page inside the fragment_about layout. The layout's WebView is pointed at a
 * fixed report address with JavaScript enabled and no scroll bars or overscroll. Every other
 * direct child of the root is then hidden, so the WebView stands alone on the screen.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.base.BaseMainFragment;

import butterknife.ButterKnife;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;

import gr.cosmote.mobilesecurity.R;

public class CloudSecurityReporter extends BaseMainFragment {
    public CloudSecurityReporter() {
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);

        final View view = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, view);

        final WebView webView = (WebView) view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://reports.example/app-report?app-key=APP_KEY_PLACEHOLDER");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A root that is not a ViewGroup has no siblings to hide, so it is returned just as
        // loaded.
        if (!(view instanceof ViewGroup)) {
            AppLogger.warn("View isn't instance of ViewGroup");
            return view;
        }

        // Show only the web view
        final ViewGroup viewGroup = (ViewGroup) view;
        // The WebView must be a direct child of the root, because every other child, including any
        // container that holds it, is set GONE.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final View child = viewGroup.getChildAt(i);
            if (!child.equals(webView)) {
                child.setVisibility(View.GONE);
            }
        }

        return view;
    }
}
