package app.events;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.scan.events.ScanEvent;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;

/**
 * Recent events: what the receivers and scans record shows in the history, and the routine
 * maintenance drops events older than 30 days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventDbHandlerTest {

    @Test
    public void recordedEventsShowInTheHistoryUntilTheyAreAMonthOld() {
        Context context = RuntimeEnvironment.getApplication();
        EventDbHandler events = new EventDbHandler(context, new PackageInspector(context.getPackageManager()), null, null);

        events.recordInstalled("Maps");
        events.logText("Home");
        // an install recorded 31 days ago
        ContentValues old = new ContentValues();
        old.put("event_timestamp", System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        old.put("event_type", 0);
        old.put("event_info", "Old");
        old.put("event_hash", "");
        events.getWritableDatabase().insert("events", null, old);
        assertEquals(3, events.getEvents().size());

        events.performRoutineMaintenance();

        List<ScanEvent> left = events.getEvents();
        assertEquals(2, left.size());
        assertEquals(0, left.get(0).getType());
        assertEquals(4, left.get(1).getType());
    }

    @Test
    public void aRootStatusChangeIsLoggedOnce() {
        Context context = RuntimeEnvironment.getApplication();
        EventDbHandler events = new EventDbHandler(context, new PackageInspector(context.getPackageManager()), null, null);

        events.logRootStatus(false, true);
        events.logRootStatus(true, true);
        events.logRootStatus(true, true);

        List<ScanEvent> logged = events.getEvents();
        assertEquals(1, logged.size());
        assertEquals(7, logged.get(0).getType());
    }
}
