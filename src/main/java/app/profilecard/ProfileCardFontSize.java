/*
 * Immutable value holding four text metrics for a profile card: main text size, second text size,
 * multi-line text size and multi-line line spacing. equals and hashCode both use exactly these
 * four fields, so equal instances hash alike. toString lists all four.
 */
package app.profilecard;

import app.common.util.HashUtils;
import app.regex.StringUtils;

public final class ProfileCardFontSize {
    public final int multiLineLineSpace;
    public final int multiLineTextSize;
    public final int secondTextSize;
    public final int textSize;

    public ProfileCardFontSize(int textSize, int secondTextSize, int multiLineTextSize, int multiLineLineSpace) {
        this.textSize = textSize;
        this.secondTextSize = secondTextSize;
        this.multiLineTextSize = multiLineTextSize;
        this.multiLineLineSpace = multiLineLineSpace;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProfileCardFontSize)) {
            return false;
        }
        ProfileCardFontSize profileCardFontSize = (ProfileCardFontSize) obj;
        // Any one differing field makes the instances unequal. The instanceof check above already
        // rejects null.
        if (this.textSize != profileCardFontSize.textSize || this.secondTextSize != profileCardFontSize.secondTextSize || this.multiLineTextSize != profileCardFontSize.multiLineTextSize || this.multiLineLineSpace != profileCardFontSize.multiLineLineSpace) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order textSize, secondTextSize, multiLineTextSize,
        // multiLineLineSpace. It starts from textSize's hash times 31 and passes 31 to each
        // accumulate step.
        return Integer.hashCode(this.multiLineLineSpace) + HashUtils.accumulate(this.multiLineTextSize, HashUtils.accumulate(this.secondTextSize, Integer.hashCode(this.textSize) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // startBuilder gets the first two values and the first three labels. The lines below add
        // the third value, the last label, the last value and the closing parenthesis.
        StringBuilder builder = StringUtils.startBuilder(this.textSize, this.secondTextSize, "ProfileCardFontSize(textSize=", ", secondTextSize=", ", multiLineTextSize=");
        builder.append(this.multiLineTextSize);
        builder.append(", multiLineLineSpace=");
        builder.append(this.multiLineLineSpace);
        builder.append(")");
        return builder.toString();
    }
}
