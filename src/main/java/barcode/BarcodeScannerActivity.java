/*
 * Scans barcodes with the camera and returns the decoded text to the caller. On each resume it
 * starts the camera if the permission is held. Otherwise it asks once through the permission
 * launcher, and if the refusal comes with no rationale to show, it opens the settings screen. If
 * permission is still missing when settings returns, it ends with an empty result. The
 * cameraRequested and settingsOpen flags carry state across these callbacks, so returning from a
 * dialog or from settings neither asks again nor ends the scan too early. The camera stops on
 * every pause and starts again on resume.
 */
package barcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.log.Logger;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import settings.SettingsIntentFactory;

/**
 * Shows a full-screen scanner and returns the scanned text in the "BARCODE_DATA" extra. A cancel
 * also returns result code RESULT_OK (-1), but with no extra, so callers must check for the extra.
 */
public final class BarcodeScannerActivity extends AppCompatActivity
        implements ZXingScannerView.ResultHandler {

    // region: properties
    private ZXingScannerView scannerView;
    /**
     * Set when the permission is first requested, so a later resume without permission ends the
     * scan instead of asking again in a loop.
     */
    private boolean cameraRequested;
    /** Set while the settings screen is open, so a resume in between does not finish. */
    private boolean settingsOpen;
    // endregion

    // region: constant
    public static final Companion companion = new Companion(null);

    // endregion

    // region: companion
    public static final class Companion {
        private Companion() {}

        /**
         * Accepts a marker only to reach the private constructor; null is passed and the marker is
         * ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
    // endregion

    // region: permission handling
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    result -> onPermissionResult(this, result)
            );

    /**
     * Both launchers are registered as field initialisers, because registerForActivityResult must
     * be called before the activity reaches STARTED.
     */
    private ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> onSettingsResult(this, result)
            );

    // endregion

    // region: overrides
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view exists only from here on, which is why startCamera and onPause check for null.
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Permission held starts the camera; a first miss asks for it; a later miss outside the
        // settings round trip ends the scan.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else if (!cameraRequested) {
            cameraRequested = true;
            permissionLauncher.launch(Manifest.permission.CAMERA);
        } else if (!settingsOpen) {
            finishWithCancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera on every pause; onResume starts it again.
        if (scannerView != null) {
            scannerView.stopCamera();
        }
    }

    @Override
    public void handleResult(Result result) {
        // The "rawResult" label only names the parameter in the exception thrown for a null
        // result.
        Intrinsics.checkNotNullParameter(result, "rawResult");
        String contents = result.getText();
        Logger.infoMessageWithTag("BARCODE", "handleResult: [" + contents + "]");
        setResult(RESULT_OK, new Intent().putExtra("BARCODE_DATA", contents));
        // setResult comes before finish so the result reaches the caller.
        finish();
    }
    // endregion

    // region: private handling
    private void startCamera() {
        ZXingScannerView view = scannerView;
        if (view != null) {
            Logger.infoMessageWithTag("BARCODE", "starting camera");
            view.setResultHandler(this);
            view.startCamera();
        }
    }

    private void finishWithCancel() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Ignores what the settings screen returns and checks the permission again, since the user may
     * have granted it there. It clears settingsOpen first, so later resumes follow the normal
     * rules.
     */
    private static void onSettingsResult(BarcodeScannerActivity activity, ActivityResult result) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.settingsOpen = false;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            activity.startCamera();
        } else {
            activity.finishWithCancel();
        }
    }

    private static void onPermissionResult(BarcodeScannerActivity activity, Boolean granted) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Logger.infoMessageWithTag(
                "BARCODE",
                "got camera permission result: [" + granted + "]"
        );
        // A null Boolean fails here with a named message rather than in the unboxing below.
        Intrinsics.checkNotNullExpressionValue(granted, "granted");
        if (granted) {
            activity.startCamera();
        } else if (!activity.shouldShowRequestPermissionRationale(
                Manifest.permission.CAMERA)) {
            activity.settingsOpen = true;
            activity.settingsLauncher.launch(SettingsIntentFactory.INSTANCE
                    .create(activity));
        } else {
            // The camera was denied but a rationale could still be shown; the scan ends without
            // asking again.
            activity.finishWithCancel();
        }
    }
    // endregion

}
