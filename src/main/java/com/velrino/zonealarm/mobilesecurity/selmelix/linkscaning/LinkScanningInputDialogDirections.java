package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import gr.cosmote.mobilesecurity.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Navigation from link_scanning_input_dialog: action_scan_result opens link_scanning_fragment with
 * the URL to scan (the graph pops the dialog on the way).
 */
public final class LinkScanningInputDialogDirections {
    public static final Companion Companion = new Companion();

    private LinkScanningInputDialogDirections() {
    }

    private static final class ActionScanResult implements NavDirections {
        private final String url;

        ActionScanResult(String url) {
            this.url = url;
        }

        @Override
        public int getActionId() {
            return R.id.action_scan_result;
        }

        @Override
        public Bundle getArguments() {
            return new ScanRequestBuilder(url).toBundle();
        }

        @Override
        public boolean equals(Object other) {
            return this == other || (other instanceof ActionScanResult && url.equals(((ActionScanResult) other).url));
        }

        @Override
        public int hashCode() {
            return url.hashCode();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final NavDirections actionScanResult(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            return new ActionScanResult(url);
        }
    }
}
