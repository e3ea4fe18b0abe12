/*
 * Wraps one CharSequence, which the Builder's build() passes in.
 */
package androidx.wear.watchface.complications.data;

/** Stands in for androidx.wear:watchface-complications-data's PlainComplicationText (not served). */
public final class PlainComplicationText {
    private final CharSequence text;

    PlainComplicationText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    public static final class Builder {
        private final CharSequence text;

        public Builder(CharSequence text) {
            this.text = text;
        }

        public PlainComplicationText build() {
            return new PlainComplicationText(text);
        }
    }
}
