/*
 * Screen states the link scanning fragment renders: one shared ScanningState while a scan runs, a
 * ResultState carrying the scan result, and an ErrorState telling whether the device was
 * connected. Subclasses pass null as the DefaultConstructorMarker to reach the private
 * constructor. ResultState and ErrorState compare by value, so two states built from equal data
 * are equal.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Keep
public abstract class LinkScanningViewState {
    public static final int $stable = 0;

    private LinkScanningViewState() {
    }

    public LinkScanningViewState(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final class ScanningState extends LinkScanningViewState {
        /**
         * ScanningState carries no data, so one instance serves every use and renderState matches
         * it by type.
         */
        public static final LinkScanningViewState.ScanningState INSTANCE = new LinkScanningViewState.ScanningState();

        private ScanningState() {
            super(null);
        }
    }

    public static final class ResultState extends LinkScanningViewState {
        /**
         * Never null: the constructor rejects null through checkNotNullParameter.
         */
        private final LinkScanningResult info;

        public ResultState(LinkScanningResult info) {
            super(null);
            Intrinsics.checkNotNullParameter(info, "info");
            this.info = info;
        }

        public final LinkScanningResult getInfo() {
            return this.info;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ResultState)) {
                return false;
            }
            // Equality rests entirely on info's own equals.
            if (!Intrinsics.areEqual(this.info, ((ResultState) other).info)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.info.hashCode();
        }

        @Override
        public String toString() {
            // Reads "Result", not "ResultState"; this text is what the fragment's "rendering
            // state" log line shows.
            return "Result(info=" + this.info + ")";
        }
    }

    public static final class ErrorState extends LinkScanningViewState {
        private final boolean isConnected;

        public ErrorState(boolean isConnected) {
            super(null);
            this.isConnected = isConnected;
        }

        public final boolean isConnected() {
            return this.isConnected;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ErrorState)) {
                return false;
            }
            if (this.isConnected != ((ErrorState) other).isConnected) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Gives 1 when connected and 0 otherwise, matching equals, which compares only
            // isConnected.
            int hash = this.isConnected ? 1 : 0;
            if (hash != 0) {
                return 1;
            }
            return hash;
        }

        @Override
        public String toString() {
            // Appears in the fragment's "rendering state" log line.
            return "Error(isConnected=" + this.isConnected + ")";
        }
    }
}
