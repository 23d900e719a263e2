/*
 * Builds the privacy policy screen: inflate() inflates the layout, takes the policy asset name
 * from a string resource and loads it into the WebView. loadPolicy turns on JavaScript, registers
 * this object as the page's PolicyAndroidApp bridge and installs a PolicyWebViewClient that holds
 * the stored tool flags. The page reports toggles back through setAnalysisTools and
 * setOptionalTools, which save them in the repo and log the new state.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.binding.PrivacyPolicyBinding;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

import gr.cosmote.mobilesecurity.R;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyPolicyHelper {
  public PrivacyPolicyHelper(String screenName, Callback tracker, PrivacyPolicyRepo privacyPolicyRepo) {
    Intrinsics.checkParameterIsNotNull(screenName, "screenName");
    Intrinsics.checkParameterIsNotNull(tracker, "tracker");
    Intrinsics.checkParameterIsNotNull(privacyPolicyRepo, "privacyPolicyRepo");
    this.screenName = screenName;
    this.tracker = tracker;
    this.repo = privacyPolicyRepo;
  }

  /**
   * Set by inflate(); the null checks there throw UninitializedPropertyAccessException if it is
   * unset.
   */
  private PrivacyPolicyBinding binding;
  private final PrivacyPolicyRepo repo;
  private final String screenName;
  private final Callback tracker;

  @SuppressLint("SetJavaScriptEnabled")
  private final void loadPolicy(String policyAsset, WebView root) {
    String policy = "file:///android_asset/" + policyAsset;
    // Both flags are read once here as a snapshot, and the client passes these same values to the
    // page after every finished load.
    PrivacyPolicyRepo.ToolsState toolsState = repo.loadToolsState();
    root.loadUrl(policy);
    WebSettings settings = root.getSettings();
    Intrinsics.checkExpressionValueIsNotNull(settings, "webView.settings");
    settings.setJavaScriptEnabled(true);
    root.setVerticalScrollBarEnabled(false);
    root.setHorizontalScrollBarEnabled(false);
    // Mode 2 is View.OVER_SCROLL_NEVER.
    root.setOverScrollMode(2);
    // Exposes the @JavascriptInterface methods of this object to page script under the name
    // PolicyAndroidApp.
    root.addJavascriptInterface(this, "PolicyAndroidApp");
    root.setWebViewClient(new PolicyWebViewClient(toolsState));
  }

  public final PrivacyPolicyBinding inflate(ViewGroup container, Activity activity) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.fragment_privacy_policy, container, false);
    Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(\u2026policy, container, false)");
    binding = (PrivacyPolicyBinding) inflated;
    String policyAsset = activity.getResources().getString(R.string.privacy_policy_asset);
    Intrinsics.checkExpressionValueIsNotNull(policyAsset, "activity.resources.getSt\u2026ing.privacy_policy_asset)");
    PrivacyPolicyBinding privacyPolicyBinding = binding;
    if (privacyPolicyBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
      throw null;
    }
    WebView webView = privacyPolicyBinding.privacyPolicyWebView;
    Intrinsics.checkExpressionValueIsNotNull(webView, "fragmentBinding.privacyPolicyWV");
    // The page is loaded and the bridge and client are wired before the binding is returned to the
    // caller.
    loadPolicy(policyAsset, webView);
    PrivacyPolicyBinding result = binding;
    if (result == null) {
      Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
      throw null;
    }
    return result;
  }

  public final void trackBack() {
    // Reports code 2 to the tracker and does nothing else.
    tracker.onSizeChanged(2);
  }

  @JavascriptInterface
  public final void setAnalysisTools(boolean analysisTools) {
    repo.setAnalysisEnabled(analysisTools);
    StringBuilder message = new StringBuilder();
    message.append(screenName);
    message.append(" - AnalysisTools is ");
    message.append(analysisTools ? "ON" : "OFF");
    AppLogger.info(message.toString());
  }

  @JavascriptInterface
  public final void setOptionalTools(boolean optionalTools) {
    repo.setOptionalEnabled(optionalTools);
    StringBuilder message = new StringBuilder();
    message.append(screenName);
    message.append(" - OptionalTools is ");
    message.append(optionalTools ? "ON" : "OFF");
    AppLogger.info(message.toString());
  }
}
