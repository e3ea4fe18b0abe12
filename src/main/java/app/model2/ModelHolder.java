/*
 * Immutable wrapper that holds one PairRecord, fixed at construction.
 */
package app.model2;

import app.pair.PairRecord;

public final class ModelHolder {
    public final PairRecord model;

    public ModelHolder(PairRecord pairRecord) {
        this.model = pairRecord;
    }
}
