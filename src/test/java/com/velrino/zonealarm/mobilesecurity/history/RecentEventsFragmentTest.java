package com.velrino.zonealarm.mobilesecurity.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.events.EventDbHandler;

import gr.cosmote.mobilesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recent events header counts the stored events by kind: installs and updates together as app
 * changes, network threats apart, and app threats none when there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentEventsFragmentTest {

    private static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void headerCountsTheEventsByKind() {
        Application app = RuntimeEnvironment.getApplication();
        // The screen reads the same events database ("events_info") that the program writes.
        EventDbHandler events = new EventDbHandler(app, null, null, null);
        events.recordInstalled("Maps");
        events.recordUpdated("Mail");
        events.addEvent(1, "CafeWifi");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecentEventsFragment fragment = new RecentEventsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2", shown(root, R.id.updateOrNewAppsTextViewTM));
        assertEquals("1", shown(root, R.id.networkThreatsTextViewBL));
        assertEquals("0", shown(root, R.id.appsThreatsTextViewBM));
    }
}
