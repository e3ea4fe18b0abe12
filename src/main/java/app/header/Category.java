/*
 * Immutable item pairing a BlockType with top and bottom edge flags, which it derives from a bit
 * mask. equals, hashCode and toString all use those three fields.
 */
package app.header;

import app.text.DebugLog;
import header.BlockType;

import com.samsung.android.scloud.lib.setting.HashCombiner;

public final class Category implements ActionItem {
    public final BlockType type;
    public final boolean isTop;
    public final boolean isBottom;

    public Category(BlockType type, int flags) {
        // The bits are inverted: a clear bit 2 makes isTop true, and a clear bit 4 makes isBottom
        // true. For example, flags 0 gives both true, flags 2 gives isTop false and isBottom true,
        // and flags 6 gives both false. Other bits are ignored.
        boolean top = (flags & 2) == 0;
        boolean bottom = (flags & 4) == 0;
        this.type = type;
        this.isTop = top;
        this.isBottom = bottom;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof Category)) {
            return false;
        }

        Category category = (Category) other;
        if (this.type != category.type) {
            return false;
        }

        if (this.isTop != category.isTop) {
            return false;
        }

        return this.isBottom == category.isBottom;
    }

    @Override
    public final int hashCode() {
        // Combines type, isTop and isBottom, the same fields equals compares, so equal categories
        // hash alike.
        return Boolean.hashCode(this.isBottom) + DebugLog.hashBoolean(this.type.hashCode() * 31, 31, this.isTop);
    }

    @Override
    public final String toString() {
        BlockType bindingType = this.type;
        boolean top = this.isTop;
        boolean bottom = this.isBottom;
        StringBuilder sb = new StringBuilder("Category(type=");
        sb.append(bindingType);
        sb.append(", isTop=");
        sb.append(top);
        sb.append(", isBottom=");
        return HashCombiner.appendAndClose(sb, bottom, ")");
    }
}
