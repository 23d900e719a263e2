package app.constraints;

import androidx.work.WorkInfo;

/**
 * Callback for constraint check results.
 */
public interface ConstraintsCallback {
    /**
     * Called with the checked item and its outcome, either Ready or ConstraintsNotMet carrying a
     * reason code.
     */
    void onResult(WorkInfo workInfo, ConstraintsState constraintsState);
}
