package app.injection;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import app.base.BaseAlertDialogFragment;
import app.navigation.TestLogger;

import bh.DefaultConstructorMarker;
import bh.Intrinsics;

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
        getBinding().messageText.setText(gr.cosmote.mobilesecurity.R.string.repackage_risk_alert_message);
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
        // Uses BaseAlertDialogFragment's simple name rather than this class's, so getScreenName
        // reports the base class name.
        String simpleName = BaseAlertDialogFragment.class.getSimpleName();
        TAG = simpleName;
    }

    @Override
    protected String getScreenName() {
        String str = TAG;
        Intrinsics.e(str, "CLASS_NAME");
        return str;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Takes no arguments; only non-null is checked.
        Intrinsics.f(bundle, "args");
    }

    @Override
    protected void updateButtonText(Resources resources) {
        Intrinsics.f(resources, "resources");
        // 8 is View.GONE, so both buttons are hidden.
        getBinding().secondaryButton.setVisibility(8);
        getBinding().primaryButton.setVisibility(8);
    }

    @Override
    public Dialog n2(Bundle bundle) {
        Dialog n2 = super.n2(bundle);
        // With no buttons and setCancelable(false), back presses and outside taps do not close the
        // dialog.
        n2.setCancelable(false);
        return n2;
    }

    public static final RepackageWarningDialogFragment newInstance() {
        return Companion.create();
    }
}
