package app.constraints;

import f4.u_2;

/**
 * Callback for constraint check results.
 */
public interface ConstraintsCallback {
    /**
     * Called with the checked item and its outcome, either Ready or ConstraintsNotMet carrying a
     * reason code.
     */
    void onResult(u_2 workInfo, ConstraintsState constraintsState);
}
