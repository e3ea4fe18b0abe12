package androidx.wear.watchface.complications.data;

import android.app.PendingIntent;

/**
 * Stands in for androidx.wear:watchface-complications-data's ComplicationData (not served): the
 * type of the data and the action a tap on the complication starts.
 */
public abstract class ComplicationData {
    private final ComplicationType type;
    private final PendingIntent tapAction;

    protected ComplicationData(ComplicationType type, PendingIntent tapAction) {
        this.type = type;
        this.tapAction = tapAction;
    }

    public ComplicationType getType() {
        return type;
    }

    public PendingIntent getTapAction() {
        return tapAction;
    }
}
