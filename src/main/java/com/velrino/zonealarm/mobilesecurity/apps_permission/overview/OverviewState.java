/*
 * Holds the states the app-permissions overview can be in. Idle is a single shared instance.
 * MissingUsagePermission carries the filter option that was chosen before the permission was found
 * missing. AppListLoaded carries the adapter to display. The nested classes pass null to the
 * marker-taking constructor, which just delegates to the private one. The two payload states
 * define equals, hashCode and toString on their single field, so two states built from the same
 * value compare equal, while Idle relies on identity.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.overview;

import app.permissions.apps.QuaveViaAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class OverviewState {

    private OverviewState() {
    }

    public OverviewState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Idle extends OverviewState {
        /**
         * Being the only instance, Idle can be compared with ==, since it does not override
         * equals.
         */
        public static final Idle INSTANCE = new Idle();
        private Idle() {
            super(null);
        }
    }

    public static final class MissingUsagePermission extends OverviewState {
        private final AppsPermissionsOverviewViewModel.Companion.FilterType previousOption;
        public MissingUsagePermission(AppsPermissionsOverviewViewModel.Companion.FilterType previousOption) {
            super(null);
            // A null option is rejected with an exception here, so getPreviousOption and hashCode
            // never see null.
            Intrinsics.checkNotNullParameter(previousOption, "previousOption");
            this.previousOption = previousOption;
        }

        public final AppsPermissionsOverviewViewModel.Companion.FilterType getPreviousOption() {
            return this.previousOption;
        }

        @Override
        public boolean equals(Object other) {
            // Options are compared by reference, so two states are equal only when they hold the
            // very same option object.
            return this == other || other instanceof MissingUsagePermission
                    && previousOption == ((MissingUsagePermission) other).previousOption;
        }

        @Override
        public int hashCode() {
            return previousOption.hashCode();
        }

        @Override
        public String toString() {
            return "MissingUsagePermission(previousOption=" + this.previousOption + ")";
        }


    }

    public static final class AppListLoaded extends OverviewState {
        private final QuaveViaAdapter adapter;

        public AppListLoaded(QuaveViaAdapter adapter) {
            super(null);
            // The check guarantees a non-null adapter, which hashCode dereferences directly.
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            this.adapter = adapter;
        }

        public final QuaveViaAdapter getAdapter() {
            return this.adapter;
        }

        @Override
        public boolean equals(Object other) {
            // Intrinsics.areEqual is a null-tolerant call to the adapter's own equals, so equality
            // follows that adapter's definition.
            return this == other || other instanceof AppListLoaded
                    && Intrinsics.areEqual(adapter, ((AppListLoaded) other).adapter);
        }

        @Override
        public int hashCode() {
            return adapter.hashCode();
        }

        @Override
        public String toString() {
            return "AppListLoaded(adapter=" + this.adapter + ")";
        }

    }


}
