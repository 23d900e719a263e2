/*
 * Immutable snapshot of onboarding progress: the current step and a map from permission type to a
 * granted flag. Callers derive new snapshots with copy, or with copy$default, where mask bit 1
 * keeps the old step and bit 2 keeps the old map. The mask constructor fills in defaults the same
 * way. equals, hashCode and toString all use both fields.
 */
package onboarding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import kotlin.collections.MapsKt;

public final /* data */ class OnBoardingUiState {
    private final Map<PermissionType, Boolean> permissionsState;
    private final OnBoardingStep step;

    /**
     * Mask 3 sets both default bits, so the step becomes PermissionsScreen and the map is whatever
     * MapsKt.emptyMap() returns.
     */
    public OnBoardingUiState() {
        this(null, null, 3, null);
    }

    /**
     * Example: copy$default(state, OnBoardingStep.InitializingSdk, null, 2, null) keeps state's
     * map and swaps in the new step. The null map is replaced before copy checks for null, so the
     * mask must cover every argument left null.
     */
    public static /* synthetic */ OnBoardingUiState copy$default(OnBoardingUiState onBoardingUiState, OnBoardingStep onBoardingStep, Map map, int mask, Object marker) {
        if ((mask & 1) != 0) {
            onBoardingStep = onBoardingUiState.step;
        }
        if ((mask & 2) != 0) {
            map = onBoardingUiState.permissionsState;
        }
        return onBoardingUiState.copy(onBoardingStep, map);
    }

    /**
     * Both arguments are checked before the instance is built, so a null step or map throws at
     * once rather than on later use.
     */
    public final OnBoardingUiState copy(OnBoardingStep step, Map<PermissionType, Boolean> permissionsState) {
        Intrinsics.checkNotNullParameter(step, "step");
        Intrinsics.checkNotNullParameter(permissionsState, "permissionsState");
        return new OnBoardingUiState(step, permissionsState);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OnBoardingUiState)) {
            return false;
        }
        OnBoardingUiState onBoardingUiState = (OnBoardingUiState) other;
        // Steps are enum constants, so identity comparison is enough for them. The maps are
        // compared through Intrinsics.areEqual.
        return this.step == onBoardingUiState.step && Intrinsics.areEqual(this.permissionsState, onBoardingUiState.permissionsState);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, which compares the same two fields. The step part uses the enum's
        // identity hash, so hash values can differ between runs.
        return (this.step.hashCode() * 31) + this.permissionsState.hashCode();
    }

    @Override
    public String toString() {
        return "OnBoardingUiState(step=" + this.step + ", permissionsState=" + this.permissionsState + ")";
    }

    /**
     * The map is stored as passed, not copied, and getPermissionsState() hands back that same
     * reference.
     */
    public OnBoardingUiState(OnBoardingStep step, Map<PermissionType, Boolean> permissionsState) {
        Intrinsics.checkNotNullParameter(step, "step");
        Intrinsics.checkNotNullParameter(permissionsState, "permissionsState");
        this.step = step;
        this.permissionsState = permissionsState;
    }

    public /* synthetic */ OnBoardingUiState(OnBoardingStep onBoardingStep, Map map, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask 1 alone gives PermissionsScreen with the given map. Mask 2 alone keeps the given
        // step with an empty map.
        this((mask & 1) != 0 ? OnBoardingStep.PermissionsScreen : onBoardingStep, (mask & 2) != 0 ? MapsKt.emptyMap() : map);
    }

    public final OnBoardingStep getStep() {
        return this.step;
    }

    public final Map<PermissionType, Boolean> getPermissionsState() {
        return this.permissionsState;
    }

    /**
     * True whenever the map has any entry, even if every value is false. It reports whether any
     * permission is listed, not whether any is granted.
     */
    public final boolean hasPermissions() {
        return !this.permissionsState.isEmpty();
    }
}
