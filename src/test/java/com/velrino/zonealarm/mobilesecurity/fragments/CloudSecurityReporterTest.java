package com.velrino.zonealarm.mobilesecurity.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.navigation.Navigation;

import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;

import gr.cosmote.mobilesecurity.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cloud security report: the main graph's report page shows the report site in a WebView and
 * nothing else of the about layout it reuses.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSecurityReporterTest {

    @Test
    public void theReportPageShowsOnlyTheReportSite() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Navigation.findNavController(activity, R.id.nav_host_fragment)
                .navigate(NavigationActions.actionGoToCloudSecurityReporter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://reports.example/app-report"));
        ViewGroup root = (ViewGroup) webView.getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) != webView) {
                assertEquals(View.GONE, root.getChildAt(i).getVisibility());
            }
        }
    }
}
