/*
 * Long-text complication data, fixed at build: the Builder takes text and content description,
 * optionally a small image and tap action, and build() creates it with type LONG_TEXT.
 */
package androidx.wear.watchface.complications.data;

import android.app.PendingIntent;

/** Stands in for androidx.wear:watchface-complications-data's LongTextComplicationData (not served). */
public final class LongTextComplicationData extends ComplicationData {
    private final PlainComplicationText text;
    private final PlainComplicationText contentDescription;
    private final SmallImage smallImage;

    LongTextComplicationData(PlainComplicationText text, PlainComplicationText contentDescription,
            SmallImage smallImage, PendingIntent tapAction) {
        super(ComplicationType.LONG_TEXT, tapAction);
        this.text = text;
        this.contentDescription = contentDescription;
        this.smallImage = smallImage;
    }

    public PlainComplicationText getText() {
        return text;
    }

    public PlainComplicationText getContentDescription() {
        return contentDescription;
    }

    public SmallImage getSmallImage() {
        return smallImage;
    }

    public static final class Builder {
        private final PlainComplicationText text;
        private final PlainComplicationText contentDescription;
        private SmallImage smallImage;
        private PendingIntent tapAction;

        public Builder(PlainComplicationText text, PlainComplicationText contentDescription) {
            this.text = text;
            this.contentDescription = contentDescription;
        }

        public Builder setSmallImage(SmallImage smallImage) {
            this.smallImage = smallImage;
            return this;
        }

        public Builder setTapAction(PendingIntent tapAction) {
            this.tapAction = tapAction;
            return this;
        }

        public LongTextComplicationData build() {
            return new LongTextComplicationData(text, contentDescription, smallImage, tapAction);
        }
    }
}
