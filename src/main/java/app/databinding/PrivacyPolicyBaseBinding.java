/*
 * Exposes the web view of a privacy-policy layout as a public final field; the constructor
 * forwards the binding arguments to ViewDataBinding and stores the view.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class PrivacyPolicyBaseBinding extends ViewDataBinding {
  public final WebView privacyPolicyWebView;

  protected PrivacyPolicyBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView privacyPolicyWebView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.privacyPolicyWebView = privacyPolicyWebView;
  }
}
