/*
 * Models the states of the permissions overview screen as a closed set, since the private
 * constructor lets only the nested classes extend it. Initial is one shared instance.
 * MissingUsagePermission carries a QuaveViaFilter value, and AppListLoaded carries the adapter
 * that renders the list. Each carrier class compares and hashes by its single field.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.overview;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PermissionsOverviewState {
    /**
     * Private, so no subclass can be declared outside this class.
     */
    private PermissionsOverviewState() {
    }

    public static final class Initial extends PermissionsOverviewState {
        public static final PermissionsOverviewState.Initial INSTANCE;

        private Initial() {
        }

        static {
            // Created once when the class is initialised, so comparing against INSTANCE by
            // reference is enough to detect this state.
            PermissionsOverviewState.Initial initial = new PermissionsOverviewState.Initial();
            INSTANCE = initial;
        }
    }

    public static final class MissingUsagePermission extends PermissionsOverviewState {
        @NotNull
        private final QuaveViaFilter previousOption;

        public MissingUsagePermission(@NotNull QuaveViaFilter previousOption) {
            super();
            // Throws on null, so previousOption is never null afterwards and the zero branch in
            // hashCode is not reached.
            Intrinsics.checkNotNullParameter(previousOption, "previousOption");
            this.previousOption = previousOption;
        }

        @NotNull
        public final QuaveViaFilter getPreviousOption() {
            return this.previousOption;
        }

        @NotNull
        public String toString() {
            return "MissingUsagePermission(previousOption=" + this.previousOption + ")";
        }

        public int hashCode() {
            QuaveViaFilter option = this.previousOption;
            return option != null ? option.hashCode() : 0;
        }

        /**
         * Equal when the other object is also a MissingUsagePermission holding the same filter
         * value. For an enum, that means the same constant.
         */
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof PermissionsOverviewState.MissingUsagePermission) {
                    PermissionsOverviewState.MissingUsagePermission that = (PermissionsOverviewState.MissingUsagePermission) other;
                    if (Intrinsics.areEqual(this.previousOption, that.previousOption)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * The state holds the adapter itself. QuaveViaAdapter does not override equals, so two
     * states are equal only when they share the same adapter instance.
     */
    public static final class AppListLoaded extends PermissionsOverviewState {
        @NotNull
        private final QuaveViaAdapter adapter;

        @NotNull
        public final QuaveViaAdapter getAdapter() {
            return this.adapter;
        }

        public AppListLoaded(@NotNull QuaveViaAdapter adapter) {
            super();
            // Same null guard as MissingUsagePermission, so the adapter field is never null once
            // constructed.
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            this.adapter = adapter;
        }

        @NotNull
        public String toString() {
            return "AppListLoaded(adapter=" + this.adapter + ")";
        }

        public int hashCode() {
            QuaveViaAdapter loadedAdapter = this.adapter;
            return loadedAdapter != null ? loadedAdapter.hashCode() : 0;
        }

        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof PermissionsOverviewState.AppListLoaded) {
                    PermissionsOverviewState.AppListLoaded that = (PermissionsOverviewState.AppListLoaded) other;
                    if (Intrinsics.areEqual(this.adapter, that.adapter)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
