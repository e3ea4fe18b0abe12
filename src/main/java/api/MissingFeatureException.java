package api;

import app.contacts5.c_2;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final c_2 feature;

    public MissingFeatureException(c_2 feature) {
        this.feature = feature;
    }

    /**
     * Built on each call, so the text follows the feature's current toString.
     */
    @Override
    public final String getMessage() {
        return "Missing " + this.feature;
    }
}
