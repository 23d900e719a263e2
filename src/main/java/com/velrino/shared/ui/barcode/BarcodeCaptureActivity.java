/*
 * Shows a ZXing scanner view as the whole screen, gets camera permission, and returns the first
 * scanned value to the caller as the BARCODE_DATA extra. On each resume the activity starts the
 * scanner, asks for the permission once, or gives up. The permission and settings callbacks then
 * start the scanner or cancel. The view is created in onCreate, so every path that touches it
 * checks it for null.
 */
package com.velrino.shared.ui.barcode;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import qf.g_2;

import settings.AppSettingsIntent;

import ua.n_2;

public final class BarcodeCaptureActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    public static final Companion companion = new Companion(null);

    /**
     * Set just before the single permission request this instance makes; once it is true, a resume
     * without the permission cancels instead of asking again.
     */
    private boolean permissionRequested;
    private ActivityResultLauncher<Intent> settingsLauncher;
    private final ActivityResultLauncher<String> permissionLauncher;
    private ZXingScannerView scanner;

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }
    }

    /**
     * Both launchers are registered in the constructor because registerForActivityResult must be
     * called before the activity reaches STARTED. Their callbacks go to static helpers that
     * receive this activity.
     */
    public BarcodeCaptureActivity() {
        final BarcodeCaptureActivity activity = this;
        ActivityResultLauncher<String> permissionCallback = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> onPermissionResult(activity, isGranted));
        this.permissionLauncher = permissionCallback;
        ActivityResultLauncher<Intent> settingsCallback = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onSettingsResult(activity, result));
        this.settingsLauncher = settingsCallback;
    }

    /**
     * The returned result is not read; the camera permission is checked again, and 0 means
     * PERMISSION_GRANTED.
     */
    private static final void onSettingsResult(BarcodeCaptureActivity activity, ActivityResult result) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0) {
            activity.startCamera();
        } else {
            activity.cancelScan();
        }
    }

    private static final void onPermissionResult(BarcodeCaptureActivity activity, Boolean isGranted) {
        if (isGranted.booleanValue()) {
            activity.startCamera();
        } else if (!activity.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
            // Permission permanently denied: send the user to the settings screen
            activity.settingsLauncher.launch(AppSettingsIntent.Companion.create(activity));
        } else {
            // The permission was denied while a rationale can still be shown, so the scan ends
            // without asking again.
            activity.cancelScan();
        }
    }

    /**
     * Finishes with -1 (RESULT_OK) and an empty Intent, so a cancelled scan differs from a
     * successful one only by the missing BARCODE_DATA extra.
     */
    private final void cancelScan() {
        setResult(-1, new Intent());
        finish();
    }

    /**
     * Does nothing until onCreate has created the view; otherwise it registers this activity for
     * results before calling the view's e().
     */
    private final void startCamera() {
        ZXingScannerView view = this.scanner;
        if (view != null) {
            view.setResultHandler(this);
            view.e();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZXingScannerView scannerView = new ZXingScannerView(this);
        this.scanner = scannerView;
        this.setContentView(scannerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        BarcodeScannerView view = this.scanner;
        if (view != null) {
            view.g();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
            this.startCamera();
        } else if (!this.permissionRequested) {
            this.permissionRequested = true;
            this.permissionLauncher.launch("android.permission.CAMERA");
        } else {
            this.cancelScan();
        }
    }

    @Override
    public void handleResult(n_2 rawResult) {
        Intent intent = new Intent();
        intent.putExtra("BARCODE_DATA", rawResult.f());

        this.setResult(-1, intent);
        this.finish();
    }
}
