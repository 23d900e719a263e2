package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Link scanning from another app: the shared or opened link is read and checked before a scan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserUtilsTest {

    @Test
    public void readsTheLinkOfAShareOrAViewAndScansOnlyWebUrls() {
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://example.com/login");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/a?b=c"));

        assertEquals("https://example.com/login", BrowserUtils.INSTANCE.getIntentUrlOrText(share));
        assertEquals("http://example.org/a?b=c", BrowserUtils.INSTANCE.getIntentUrlOrText(view));
        assertTrue(BrowserUtils.INSTANCE.isWebUrl("https://example.com/login"));
        assertFalse(BrowserUtils.INSTANCE.isWebUrl("example.com"));
        assertFalse(BrowserUtils.INSTANCE.isWebUrl("see you at 5"));
    }

    @Test(expected = IllegalStateException.class)
    public void refusesOtherIntents() {
        BrowserUtils.INSTANCE.getIntentUrlOrText(new Intent(Intent.ACTION_MAIN));
    }
}
