package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Registration from the install link: the referrer's registration key is kept until registration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsClientTest {

    private AnalyticsClient client() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        return new AnalyticsClient(context, preferences);
    }

    @Test
    public void keepsTheRegistrationKeyOfTheReferrerUntilRegistered() {
        AnalyticsClient client = client();
        client.handleReferrer("utm_source%3Dmail%26regKey%3DAB12CD");
        assertEquals("AB12CD", client.getReferrerCode());

        client.onRegistered();
        assertNull(client.getReferrerCode());
    }

    @Test
    public void aReferrerWithoutAKeyStoresNothing() {
        AnalyticsClient client = client();
        client.handleReferrer("utm_source=google&utm_medium=organic");
        client.handleReferrer("regKey=");
        assertNull(client.getReferrerCode());
    }
}
