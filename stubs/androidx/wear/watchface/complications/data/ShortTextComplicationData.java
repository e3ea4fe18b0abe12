/*
 * Short-text complication data: the Builder takes text and content description, optionally a tap
 * action, and build() creates it with type SHORT_TEXT.
 */
package androidx.wear.watchface.complications.data;

import android.app.PendingIntent;

/** Stands in for androidx.wear:watchface-complications-data's ShortTextComplicationData (not served). */
public final class ShortTextComplicationData extends ComplicationData {
    private final PlainComplicationText text;
    private final PlainComplicationText contentDescription;

    ShortTextComplicationData(PlainComplicationText text, PlainComplicationText contentDescription,
            PendingIntent tapAction) {
        super(ComplicationType.SHORT_TEXT, tapAction);
        this.text = text;
        this.contentDescription = contentDescription;
    }

    public PlainComplicationText getText() {
        return text;
    }

    public PlainComplicationText getContentDescription() {
        return contentDescription;
    }

    public static final class Builder {
        private final PlainComplicationText text;
        private final PlainComplicationText contentDescription;
        private PendingIntent tapAction;

        public Builder(PlainComplicationText text, PlainComplicationText contentDescription) {
            this.text = text;
            this.contentDescription = contentDescription;
        }

        public Builder setTapAction(PendingIntent tapAction) {
            this.tapAction = tapAction;
            return this;
        }

        public ShortTextComplicationData build() {
            return new ShortTextComplicationData(text, contentDescription, tapAction);
        }
    }
}
