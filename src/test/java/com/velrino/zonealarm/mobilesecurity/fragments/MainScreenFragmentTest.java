package com.velrino.zonealarm.mobilesecurity.fragments;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;

import gr.cosmote.mobilesecurity.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's risk level: before any network check has been stored the screen never calls
 * the device safe, whatever the category counters say.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenFragmentTest {

    @Test
    public void withoutANetworkCheckTheDeviceIsNotShownSafe() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNotNull(activity.getMainScreenFragment());
        TextView message = activity.findViewById(R.id.message);
        assertNotEquals(activity.getString(R.string.safe_title), message.getText().toString());
    }
}
