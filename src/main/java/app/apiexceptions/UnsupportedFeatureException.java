/*
 * Unchecked exception naming a missing Play services Feature through its message.
 */
package app.apiexceptions;

import com.google.android.gms.common.Feature;

public final class UnsupportedFeatureException extends UnsupportedOperationException {
    private final Feature feature;

    public UnsupportedFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override
    public String getMessage() {
        // String.valueOf turns a null feature into "Missing null" instead of throwing.
        return "Missing " + String.valueOf(this.feature);
    }
}
