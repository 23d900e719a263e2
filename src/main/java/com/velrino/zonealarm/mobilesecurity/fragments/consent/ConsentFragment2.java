package com.velrino.zonealarm.mobilesecurity.fragments.consent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Consent page that shows the more-info view and can hide its OK button.
 */
public final class ConsentFragment2 extends BaseConsentFragment {

    /**
     * Factory to create a new instance of this fragment.
     */
    public static final ConsentFragment2.Factory2 FACTORY = new ConsentFragment2.Factory2(null);

    /**
     * The simple name of this class, used as the screen name.
     */
    private static final String TAG = ConsentFragment2.class.getSimpleName();

    /**
     * {@inheritDoc}
     */
    @Override
    public String getScreenName() {
        return TAG;
    }

    /**
     * Shows the more-info view, hides the decline-and-send-app-data button, and hides the OK
     * button only when the fragment was built with the remove flag set to true.
     */
    @Override
    protected void setupViews() {
        /*
         * show the more info view and hide the decline-and-send-app-data button
         */
        View moreInfoView = getBinding().moreInfo;
        moreInfoView.setVisibility(View.VISIBLE);
        Button declineSendAppDataButton = getBinding().declineSendAppDataButton;
        declineSendAppDataButton.setVisibility(View.GONE);

        // The key string must match the one Factory2.newInstance writes. A missing key leaves the
        // OK button visible.
        if (D() != null && x1().containsKey("remove_ok_button_arg")) {
            if (x1().getBoolean("remove_ok_button_arg")) {
                Button consentOkButton = getBinding().consentPageOkButton;
                consentOkButton.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Creates new instances of ConsentFragment2.
     */
    public static final class Factory2 {

        /**
         * Creates a new instance.
         *
         * @param removeConsentOkButton whether the OK button is hidden
         * @return new instance of ConsentFragment2
         */
        public final ConsentFragment2 newInstance(boolean removeConsentOkButton) {
            ConsentFragment2 zaConsentFragment2 = new ConsentFragment2();
            Bundle args = new Bundle();
            // The flag is always written, so instances from this factory always carry the key,
            // even when its value is false.
            args.putBoolean("remove_ok_button_arg", removeConsentOkButton);
            zaConsentFragment2.E1(args);
            return zaConsentFragment2;
        }

        /**
         * Default constructor.
         */
        private Factory2() {
        }

        /**
         * FACTORY passes null here. The marker is ignored and only reaches the private
         * constructor.
         */
        public Factory2(DefaultConstructorMarker marker) {
            this();
        }
    }
}
