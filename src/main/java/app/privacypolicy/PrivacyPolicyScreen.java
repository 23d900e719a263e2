/*
 * Shows the bundled privacy policy page in a WebView and keeps the page's tool toggles in step
 * with PrivacyPolicyRepository. createView inflates the layout, reads the asset path from a string
 * resource and hands the WebView to loadPolicy. loadPolicy loads the asset, enables JavaScript and
 * exposes this object to the page as PolicyAndroidApp. When the page finishes loading, the stored
 * flags are pushed into it through initTools. When the user flips a toggle, the page calls
 * setAnalysisTools or setOptionalTools, which persist the value and log it with the screen name.
 * http and https links are handed to an external VIEW intent.
 */
package app.privacypolicy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kotlin.jvm.internal.Intrinsics;

import gr.cosmote.mobilesecurity.R;

import app.databinding.PrivacyPolicyBaseBinding;

import kotlin.text.StringsKt;

import app.log.Logger;

import state.StateListener;

public final class PrivacyPolicyScreen {

    /**
     * Stays null until createView assigns it. The null checks in createView throw through
     * throwUninitializedPropertyAccessException.
     */
    private PrivacyPolicyBaseBinding binding;

    private final PrivacyPolicyRepository privacyPolicyRepo;

    /**
     * Used only as a prefix for the log lines written by the two JavaScript callbacks.
     */
    private final String screenName;

    private final StateListener tracker;

    public PrivacyPolicyScreen(String screenName, StateListener tracker, PrivacyPolicyRepository privacyPolicyRepository) {
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        Intrinsics.checkNotNullParameter(tracker, "tracker");
        Intrinsics.checkNotNullParameter(privacyPolicyRepository, "privacyPolicyRepo");
        this.screenName = screenName;
        this.tracker = tracker;
        this.privacyPolicyRepo = privacyPolicyRepository;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private final void loadPolicy(String assetPath, WebView webView) {
        String assetUrl = "file:///android_asset/" + assetPath;
        // The flags are read once here and captured by the client below. Every onPageFinished call
        // pushes this same snapshot.
        final PrivacyPolicyRepository.ToolsState tools = this.privacyPolicyRepo.getTools();
        webView.loadUrl(assetUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // The page calls back into setAnalysisTools/setOptionalTools through this name.
        webView.addJavascriptInterface(this, "PolicyAndroidApp");
        webView.setWebViewClient(new WebViewClient() {
            // Web links are opened outside the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Intrinsics.checkNotNullParameter(webView, "view");
                if (url != null && (StringsKt.startsWith(url, "http://", false) || StringsKt.startsWith(url, "https://", false))) {
                    webView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    return true;
                }
                return false;
            }

            // Hands the stored tool choices to the page.
            @Override
            public void onPageFinished(WebView webView, String url) {
                Intrinsics.checkNotNullParameter(webView, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                // The optional flag comes first. For example, optional on and analysis off produce
                // "javascript:initTools(true, false)".
                webView.loadUrl("javascript:initTools(" + tools.getOptionalTools() + ", " + tools.getAnalysisTools() + ")");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Intrinsics.checkNotNullParameter(view, "view");
                // With no request or no URL, returning false leaves the load to the WebView.
                if (request == null || request.getUrl() == null) {
                    return false;
                }
                String scheme = request.getUrl().getScheme();
                // The scheme check ignores case. Any other scheme, such as file, returns false and
                // stays in the WebView.
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    view.getContext().startActivity(new Intent("android.intent.action.VIEW", request.getUrl()));
                    return true;
                }
                return false;
            }
        });
    }

    public final PrivacyPolicyBaseBinding createView(ViewGroup viewGroup, Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The last argument false inflates the layout without attaching it to viewGroup, which is
        // left to the caller.
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.fragment_privacy_policy, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(viewDataBinding, "inflate(LayoutInflater.f\u2026policy, container, false)");
        this.binding = (PrivacyPolicyBaseBinding) viewDataBinding;
        String string = activity.getResources().getString(R.string.privacy_policy_asset);
        Intrinsics.checkNotNullExpressionValue(string, "activity.resources.getSt\u2026ing.privacy_policy_asset)");
        PrivacyPolicyBaseBinding privacyPolicyBaseBinding = this.binding;
        if (privacyPolicyBaseBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            privacyPolicyBaseBinding = null;
        }
        WebView webView = privacyPolicyBaseBinding.privacyPolicyWebView;
        Intrinsics.checkNotNullExpressionValue(webView, "fragmentBinding.privacyPolicyWV");
        loadPolicy(string, webView);
        PrivacyPolicyBaseBinding privacyPolicyBaseBinding2 = this.binding;
        if (privacyPolicyBaseBinding2 != null) {
            return privacyPolicyBaseBinding2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
        return null;
    }

    /**
     * Called from page JavaScript, which runs on a WebView background thread, so the blocking
     * commit in the repository does not hold up the UI thread.
     */
    @JavascriptInterface
    public final void setAnalysisTools(boolean enabled) {
        this.privacyPolicyRepo.setAnalysisToolsEnabled(enabled);
        Logger.infoMessage(this.screenName + " - AnalysisTools is " + (enabled ? "ON" : "OFF"));
    }

    @JavascriptInterface
    public final void setOptionalTools(boolean enabled) {
        this.privacyPolicyRepo.setOptionalToolsEnabled(enabled);
        Logger.infoMessage(this.screenName + " - OptionalTools is " + (enabled ? "ON" : "OFF"));
    }

    public final void trackVisit() {
        // This class never calls it. The caller decides when a visit is reported to the tracker.
        this.tracker.onCountChanged(2);
    }
}
