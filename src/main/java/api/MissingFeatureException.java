/*
 * Unchecked exception carrying the unavailable Feature; its message is built on each call from
 * that Feature's string form.
 */
package api;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override
    public final String getMessage() {
        return "Missing " + this.feature;
    }
}
