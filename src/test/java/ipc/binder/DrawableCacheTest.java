package ipc.binder;

import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawable cache hands back what was put under a key. */
@RunWith(RobolectricTestRunner.class)
public class DrawableCacheTest {

    @Test
    public void drawablePutUnderAKeyIsReturnedForIt() {
        DrawableCache cache = new DrawableCache();
        Drawable drawable = new ColorDrawable(0xff00ff00);
        cache.put("icon", drawable);
        assertSame(drawable, cache.get("icon"));
    }
}
