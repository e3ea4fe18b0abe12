/*
 * Pairs an Icon with its SmallImageType; the Builder passes both through unchanged.
 */
package androidx.wear.watchface.complications.data;

import android.graphics.drawable.Icon;

/** Stands in for androidx.wear:watchface-complications-data's SmallImage (not served). */
public final class SmallImage {
    private final Icon image;
    private final SmallImageType type;

    SmallImage(Icon image, SmallImageType type) {
        this.image = image;
        this.type = type;
    }

    public Icon getImage() {
        return image;
    }

    public SmallImageType getType() {
        return type;
    }

    public static final class Builder {
        private final Icon image;
        private final SmallImageType type;

        public Builder(Icon image, SmallImageType type) {
            this.image = image;
            this.type = type;
        }

        public SmallImage build() {
            return new SmallImage(image, type);
        }
    }
}
