/*
 * Shows a blocking warning that the app's certificate looks repackaged, filling in the template
 * hooks of BaseAlertDialogFragment. The alert message goes into the title view, and the showing is
 * logged. Both buttons are hidden and the dialog is made non-cancelable, so it offers no button of
 * its own to close it. Instances come from newInstance, which goes through the Companion's create.
 */
package app.injection;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import app.base.BaseAlertDialogFragment;
import app.navigation.TestLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RepackageWarningDialogFragment extends BaseAlertDialogFragment {
    private static final String TAG;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final RepackageWarningDialogFragment create() {
            return new RepackageWarningDialogFragment();
        }
    }

    @Override
    protected void initListeners() {
        // The message resource is set on titleText, not on a body view. No listeners are attached,
        // since updateButtonText hides both buttons.
        getBinding().titleText.setText(gr.cosmote.mobilesecurity.R.string.repackage_risk_alert_message);
    }

    @Override
    protected void initViews() {
        TestLogger.logInfo("Show pop-up to user about App Certificate repackaging");
    }

    @Override
    protected int getOpenFragment() {
        return 3;
    }

    static {
        // Uses this class's simple name, so getScreenName reports this dialog's own name.
        TAG = RepackageWarningDialogFragment.class.getSimpleName();
    }

    @Override
    protected String getScreenName() {
        Intrinsics.checkNotNullExpressionValue(TAG, "CLASS_NAME");
        return TAG;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Arguments are not read; only a null bundle is rejected, with an exception naming args.
        Intrinsics.checkNotNullParameter(bundle, "args");
    }

    @Override
    protected void updateButtonText(Resources resources) {
        Intrinsics.checkNotNullParameter(resources, "resources");
        getBinding().backButton.setVisibility(View.GONE);
        getBinding().actionButton.setVisibility(View.GONE);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // With cancelable off, the back key and taps outside the dialog do not dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static final RepackageWarningDialogFragment newInstance() {
        return Companion.create();
    }
}
