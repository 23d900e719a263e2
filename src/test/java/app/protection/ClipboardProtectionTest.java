package app.protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Set;

import javax.inject.Provider;

import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.TestZaApplication;

import host.LibraryStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * App self-protection: text views lose copy, cut and share from their selection menu; a device
 * configuration of the security library that turns screen protection on secures the app's windows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipboardProtectionTest {

    /** The graph as the library's factories build it; the three helpers reach the manager lazily. */
    private ProtectionManager protectionManager(Application app) {
        ProtectionManager[] manager = new ProtectionManager[1];
        Provider<ProtectionManager> managerProvider = () -> manager[0];
        manager[0] = ProtectionManagerFactory.newInstance(app,
                ActivityLifecycleObserverFactory.create(managerProvider),
                ClipboardLayoutListenerFactory.create(managerProvider),
                ProtectedActionModeCallbackFactory.create(managerProvider));
        return manager[0];
    }

    @Test
    public void layoutPassWrapsTextViewsAndMenuLosesClipboardActions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProtectionManager manager = protectionManager(activity.getApplication());

        LinearLayout root = new LinearLayout(activity);
        TextView label = new TextView(activity);
        EditText input = new EditText(activity);
        int[] delegatePrepares = {0};
        ActionMode.Callback own = new ActionMode.Callback() {
            @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }
            @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) { delegatePrepares[0]++; return false; }
            @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            @Override public void onDestroyActionMode(ActionMode mode) { }
        };
        input.setCustomSelectionActionModeCallback(own);
        root.addView(label);
        root.addView(input);
        activity.setContentView(root);

        ClipboardLayoutListener listener = ClipboardLayoutListenerFactory.newInstance(manager);
        listener.setView(activity.getWindow().getDecorView());
        listener.onGlobalLayout();
        ActionMode.Callback wrapped = input.getCustomSelectionActionModeCallback();
        assertTrue(label.getCustomSelectionActionModeCallback() instanceof ProtectedActionModeCallback);
        assertTrue(wrapped instanceof ProtectedActionModeCallback);
        // a second layout pass keeps the same wrapper instead of nesting another
        listener.onGlobalLayout();
        assertSame(wrapped, input.getCustomSelectionActionModeCallback());

        Menu menu = new PopupMenu(activity, root).getMenu();
        for (int id : new int[]{android.R.id.copy, android.R.id.cut, android.R.id.paste,
                android.R.id.shareText, android.R.id.textAssist, android.R.id.selectAll}) {
            menu.add(Menu.NONE, id, Menu.NONE, "item");
        }
        assertTrue(wrapped.onPrepareActionMode(null, menu));
        assertEquals(1, delegatePrepares[0]);
        assertNull(menu.findItem(android.R.id.copy));
        assertNull(menu.findItem(android.R.id.cut));
        assertNull(menu.findItem(android.R.id.shareText));
        assertNull(menu.findItem(android.R.id.textAssist));
        assertNotNull(menu.findItem(android.R.id.paste));
        assertNotNull(menu.findItem(android.R.id.selectAll));
        // nothing left to remove, and the app's own callback changed nothing either
        assertFalse(wrapped.onPrepareActionMode(null, menu));
    }

    @Test
    public void activityDestroyedAfterClipboardProtectionWasTurnedOffIsNoLongerHeld() throws Exception {
        ProtectionManager manager = protectionManager(RuntimeEnvironment.getApplication());
        manager.setClipboardProtectionEnabled(true);
        manager.protectApplication();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Field field = ProtectionManager.class.getDeclaredField("observedActivities");
        field.setAccessible(true);
        Set<?> observed = (Set<?>) field.get(manager);
        assertTrue(observed.contains(controller.get()));

        manager.setClipboardProtectionEnabled(false);
        controller.pause().stop().destroy();
        assertTrue(observed.isEmpty());
    }

    @Test
    @Config(application = TestZaApplication.class)
    public void configurationTurningScreenProtectionOnSecuresTheAppsWindows() throws Exception {
        LibraryStart.configure("{\"screenshot_protection_enabled\":\"true\"}");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
