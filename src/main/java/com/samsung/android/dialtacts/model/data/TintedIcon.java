/*
 * Describes an icon either as integer icon and sub-icon values with a tint, or as a Drawable, plus
 * a flag set only by the Drawable-and-Object constructor. Equality compares icon, subIcon and
 * tintColor by value and the Drawable by reference. hashCode mixes the same four fields. isFlagged
 * takes part in neither, nor in toString.
 */
package com.samsung.android.dialtacts.model.data;

import android.graphics.drawable.Drawable;

import app.text.DebugLog;

public final class TintedIcon {
    public final int icon;
    public final Drawable drawableIcon;
    public final int subIcon;
    public final int tintColor;
    /**
     * Two instances that differ only in this flag still compare equal and hash alike.
     */
    public final boolean isFlagged;

    // icon with sub icon and tint; not flagged
    public TintedIcon(int icon, int subIcon, int tintColor) {
        this.icon = icon;
        this.drawableIcon = null;
        this.subIcon = subIcon;
        this.tintColor = tintColor;
        this.isFlagged = false;
    }

    // drawable only; icon, subIcon and tintColor -1; flagged
    public TintedIcon(Drawable drawable, Object marker) {
        this.icon = -1;
        this.drawableIcon = drawable;
        this.subIcon = -1;
        this.tintColor = -1;
        this.isFlagged = true;
    }

    // icon with tint; subIcon -1; not flagged
    public TintedIcon(int icon, int tintColor) {
        this.icon = icon;
        this.drawableIcon = null;
        this.subIcon = -1;
        this.tintColor = tintColor;
        this.isFlagged = false;
    }

    // drawable only; icon, subIcon and tintColor -1; not flagged
    public TintedIcon(Drawable drawable, int ignored) {
        this.icon = -1;
        this.drawableIcon = drawable;
        this.subIcon = -1;
        this.tintColor = -1;
        this.isFlagged = false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TintedIcon)) {
            return false;
        }
        TintedIcon other = (TintedIcon) obj;
        if (this.icon != other.icon) {
            return false;
        }
        // Reference comparison: two distinct Drawable objects never match here, even if they draw
        // the same image.
        if (this.drawableIcon != other.drawableIcon) {
            return false;
        }
        if (this.subIcon != other.subIcon) {
            return false;
        }
        if (this.tintColor != other.tintColor) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int withIcon = (this.icon + 59) * 59;
        Drawable drawable = this.drawableIcon;
        // This agrees with the reference check, since the same Drawable object always returns the
        // same hashCode. Example: icon 0, no drawable, subIcon -1 and tint 0 give ((3481 + 43) *
        // 59 - 1) * 59 = 12266985.
        return ((((withIcon + (drawable == null ? 43 : drawable.hashCode())) * 59) + this.subIcon) * 59) + this.tintColor;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TintedIcon(icon=");
        sb.append(this.icon);
        sb.append(", drawableIcon=");
        sb.append(this.drawableIcon);
        sb.append(", subIcon=");
        sb.append(this.subIcon);
        sb.append(", tintColor=");
        return DebugLog.appendInt(sb, this.tintColor, ")");
    }
}
