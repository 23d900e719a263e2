package barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The barcode scanner: a scanned code goes back to the caller, a refused camera cancels. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerActivityTest {

    @Test
    public void scannedTextIsReturnedToTheCaller() {
        ActivityController<BarcodeScannerActivity> controller = Robolectric.buildActivity(BarcodeScannerActivity.class);
        Shadows.shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BarcodeScannerActivity activity = controller.setup().get();

        activity.handleResult(new Result("https://example.com/a", null, null, BarcodeFormat.QR_CODE));

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("https://example.com/a", shadow.getResultIntent().getStringExtra("BARCODE_DATA"));
    }

    @Test
    public void deniedCameraWithRationaleCancelsWithoutData() {
        ActivityController<BarcodeScannerActivity> controller = Robolectric.buildActivity(BarcodeScannerActivity.class);
        BarcodeScannerActivity activity = controller.setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // the first resume asked for the camera
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        Shadows.shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});

        assertTrue(activity.isFinishing());
        Intent data = shadow.getResultIntent();
        assertNull(data.getStringExtra("BARCODE_DATA"));
    }

    @Test
    public void cameraDeniedForGoodOpensTheAppsSettingsAndStaysOpen() {
        ActivityController<BarcodeScannerActivity> controller = Robolectric.buildActivity(BarcodeScannerActivity.class);
        BarcodeScannerActivity activity = controller.setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // the prompt covers the screen; "don't ask again" leaves no rationale to show
        controller.pause();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        controller.resume();

        Intent settings = shadow.getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertFalse(activity.isFinishing());
    }
}
