package app.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velrino.zonealarm.mobilesecurity.fragments.privacy.PrivacyPolicyFragment;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;

import gr.cosmote.mobilesecurity.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Job 13: the privacy policy opens from the activation screen's menu (no licence needed), shows the
 * bundled page, and the tool choice the page reports is stored and handed back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyScreenTest {

    @Test
    public void menuOpensBundledPolicyAndTheOptInIsStoredAndHandedBackToThePage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.privacy_policy));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(String.valueOf(shown), shown instanceof PrivacyPolicyFragment);
        WebView webView = shown.requireView().findViewById(R.id.privacyPolicyWV);
        assertNotNull(webView);
        ShadowWebView page = shadowOf(webView);
        assertEquals("file:///android_asset/" + activity.getString(R.string.privacy_policy_asset),
                page.getLastLoadedUrl());
        // The bundled page: its text, and the script that hands the opt-ins to the app and takes
        // them back.
        String html = new String(activity.getAssets().open(activity.getString(R.string.privacy_policy_asset))
                .readAllBytes());
        assertTrue(html, html.contains("<h1>Privacy Policy</h1>") && html.contains("function initTools(optional, analysis)")
                && html.contains("PolicyAndroidApp.setOptionalTools(this.checked)")
                && html.contains("PolicyAndroidApp.setAnalysisTools(this.checked)"));

        // The page's script opts in to the optional tools only.
        PrivacyPolicyScreen bridge = (PrivacyPolicyScreen) page.getJavascriptInterface("PolicyAndroidApp");
        bridge.setOptionalTools(true);
        bridge.setAnalysisTools(false);

        // Opened again, the page is told the stored choice, optional first.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.privacy_policy));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment again = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        WebView reopened = again.requireView().findViewById(R.id.privacyPolicyWV);
        shadowOf(reopened).getWebViewClient().onPageFinished(reopened, shadowOf(reopened).getLastLoadedUrl());
        assertEquals("javascript:initTools(true, false)", shadowOf(reopened).getLastLoadedUrl());

        // A web link on the page opens outside the WebView; a bundled page stays inside.
        android.webkit.WebViewClient client = shadowOf(reopened).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(reopened, "https://policy.example/terms"));
        android.content.Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://policy.example/terms", String.valueOf(opened.getData()));
        org.junit.Assert.assertFalse(client.shouldOverrideUrlLoading(reopened, "file:///android_asset/other.html"));
    }
}
