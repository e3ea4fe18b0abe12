/*
 * Holds the asking complication's instance id and the type it requests.
 */
package androidx.wear.watchface.complications.datasource;

import androidx.wear.watchface.complications.data.ComplicationType;

/**
 * Stands in for androidx.wear:watchface-complications-data-source's ComplicationRequest (not
 * served): which complication instance asks, and for which type.
 */
public final class ComplicationRequest {
    private final int complicationInstanceId;
    private final ComplicationType complicationType;

    public ComplicationRequest(int complicationInstanceId, ComplicationType complicationType) {
        this.complicationInstanceId = complicationInstanceId;
        this.complicationType = complicationType;
    }

    public int getComplicationInstanceId() {
        return complicationInstanceId;
    }

    public ComplicationType getComplicationType() {
        return complicationType;
    }
}
