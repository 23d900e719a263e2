package c5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The backend switch: production by default, staging once chosen, kept for later stores. */
@RunWith(RobolectricTestRunner.class)
public class BaseUrlStoreTest {

    @Test
    public void switchingToStagingChangesTheBaseUrlForLaterStoresToo() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("base_url_test", Context.MODE_PRIVATE);
        BaseUrlStore store = new BaseUrlStore(preferences);
        assertTrue(store.isProduction());
        String production = store.getBaseUrl();

        store.setProduction(false);

        BaseUrlStore later = new BaseUrlStore(preferences);
        assertFalse(later.isProduction());
        String staging = later.getBaseUrl();
        assertFalse(production.equals(staging));

        later.setProduction(true);
        assertEquals(production, store.getBaseUrl());
    }
}
