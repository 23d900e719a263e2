package com.velrino.zonealarm.mobilesecurity.fragments.privacy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sends link navigation out to other apps instead of the policy WebView, and seeds the page's tool
 * toggles after each load.
 */
public final class PolicyWebViewClient extends WebViewClient {
  private final PrivacyPolicyRepo.ToolsState toolsState;

  PolicyWebViewClient(PrivacyPolicyRepo.ToolsState toolsState) {
    this.toolsState = toolsState;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    boolean handled = false;
    // From API 21, an http or https request URL goes to an ACTION_VIEW intent; any other scheme
    // loads inside the WebView. Returning true keeps the WebView from loading it itself.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request!=null && request.getUrl() != null
        && ("http".equalsIgnoreCase(request.getUrl().getScheme()) || "https".equalsIgnoreCase(request.getUrl().getScheme()))) {
      Uri uri = request.getUrl();
      Context context = view.getContext();
      context.startActivity(new Intent(
          "android.intent.action.VIEW", uri
      ));
      handled = true;
    }

    return handled;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    boolean handled = false;
    // This older overload diverts only http and https links. Any other scheme returns false and
    // loads inside the WebView.
    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
      Context context = view.getContext();
      context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
      handled = true;
    }

    return handled;
  }

  // Passes the stored tool choices to the page script once it has loaded
  @Override
  public void onPageFinished(WebView view, String url) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    Intrinsics.checkParameterIsNotNull(url, "url");
    // Booleans concatenate as true or false. For example, optional on and analysis off gives
    // javascript:initTools(true, false).
    view.loadUrl("javascript:initTools(" + toolsState.getOptionalEnabled() + ", " + toolsState.getAnalysisEnabled() + ')');
  }
}
