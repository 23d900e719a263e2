package app.validation;

import app.model.FactorRecord;

/**
 * Whether an analysis status is final, so the app it was given for needs no further source.
 */
public final class FactorValidator {

    private FactorValidator() {
    }

    public static boolean isValid(String status) {
        return FactorRecord.STATUS_DONE.equals(status);
    }
}
