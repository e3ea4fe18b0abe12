package androidx.wear.watchface.complications.data;

/** Stands in for androidx.wear:watchface-complications-data's NoDataComplicationData (not served). */
public final class NoDataComplicationData extends ComplicationData {
    public NoDataComplicationData() {
        super(ComplicationType.NO_DATA, null);
    }
}
