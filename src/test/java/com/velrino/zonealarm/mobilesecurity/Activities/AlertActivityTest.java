package com.velrino.zonealarm.mobilesecurity.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.injection.RepackageWarningDialogFragment;

import com.velrino.zonealarm.mobilesecurity.Apps.PackageThreat;
import com.velrino.zonealarm.mobilesecurity.fragments.MaliciousAppAlertFragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/**
 * The alert screen shows one dialog picked from its intent: a threat model wins over the generic
 * alert type, type 3 alone gives the repackaging warning, and anything else shows no dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {

    private Fragment shownDialog(Intent intent) {
        AlertActivity activity = Robolectric.buildActivity(AlertActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("AlertActivity");
    }

    @Test
    public void threatModelShowsTheMalwareDialogEvenWithTheGenericType() {
        Intent intent = AlertActivity.createIntent(RuntimeEnvironment.getApplication());
        intent.putExtra("threat_app_model", PackageThreat.newThreat("com.example.bad", "com.example.bad",
                Collections.singletonList("Trojan")));

        assertTrue(shownDialog(intent) instanceof MaliciousAppAlertFragment);
    }

    @Test
    public void genericTypeAloneShowsTheRepackagingWarningAndNothingElseShowsNone() {
        assertTrue(shownDialog(AlertActivity.createIntent(RuntimeEnvironment.getApplication()))
                instanceof RepackageWarningDialogFragment);
        assertNull(shownDialog(new Intent(RuntimeEnvironment.getApplication(), AlertActivity.class)));
    }

    @Test
    public void recreatingTheScreenKeepsOneAlertDialog() {
        ActivityController<AlertActivity> controller = Robolectric.buildActivity(AlertActivity.class,
                AlertActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        FragmentManager fragments = controller.get().getSupportFragmentManager();
        assertEquals(1, fragments.getFragments().stream().filter(f -> "AlertActivity".equals(f.getTag())).count());
    }
}
