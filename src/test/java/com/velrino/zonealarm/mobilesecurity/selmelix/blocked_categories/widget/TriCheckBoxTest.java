package com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.widget;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parent-category box of content filtering: a tap blocks the whole group, the next one unblocks it. */
@RunWith(RobolectricTestRunner.class)
public class TriCheckBoxTest {

    @Test
    public void tapsCycleBetweenAllAndNoneAndReportTheNewState() {
        TriCheckBox box = new TriCheckBox(RuntimeEnvironment.getApplication());
        List<Integer> reported = new ArrayList<>();
        box.setOnStateChanged(state -> { reported.add(state); return Unit.INSTANCE; });

        box.performClick();
        assertEquals(2, box.getState());
        box.performClick();
        assertEquals(0, box.getState());

        // a partly blocked group (restored without a callback) becomes fully blocked on a tap
        box.setState(1);
        box.performClick();
        assertEquals(2, box.getState());
        assertEquals(List.of(2, 0, 2), reported);
    }
}
