/*
 * Immutable value of eight ints: a display type, a ripple size, a width and height, and four
 * anchor edges. equals and hashCode compare the same eight fields in declaration order, so two
 * instances built from equal arguments are equal and hash alike, and can serve as map or set keys.
 * toString lists every field by name.
 */
package app.dialpad;

public final class RippleState {
    public final int displayType;
    public final int rippleEffectSize;
    public final int width;
    public final int height;
    public final int anchorLeft;
    public final int anchorTop;
    public final int anchorRight;
    public final int anchorBottom;

    public RippleState(int displayType, int rippleEffectSize, int width, int height, int anchorLeft, int anchorTop, int anchorRight, int anchorBottom) {
        this.displayType = displayType;
        this.rippleEffectSize = rippleEffectSize;
        this.width = width;
        this.height = height;
        this.anchorLeft = anchorLeft;
        this.anchorTop = anchorTop;
        this.anchorRight = anchorRight;
        this.anchorBottom = anchorBottom;
    }

    /**
     * The first differing field in declaration order decides the result; any other type, and null,
     * gives false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RippleState)) {
            return false;
        }
        RippleState rippleState = (RippleState) obj;
        if (this.displayType != rippleState.displayType) {
            return false;
        }
        if (this.rippleEffectSize != rippleState.rippleEffectSize) {
            return false;
        }
        if (this.width != rippleState.width) {
            return false;
        }
        if (this.height != rippleState.height) {
            return false;
        }
        if (this.anchorLeft != rippleState.anchorLeft) {
            return false;
        }
        if (this.anchorTop != rippleState.anchorTop) {
            return false;
        }
        if (this.anchorRight != rippleState.anchorRight) {
            return false;
        }
        return this.anchorBottom == rippleState.anchorBottom;
    }

    /**
     * Each step multiplies by 31 and adds the next field; Integer.hashCode returns the int itself.
     * All zeros gives 0. displayType 1 with every other field 0 gives 31^7 = 27512614111, which
     * wraps to 1742810335 in int arithmetic.
     */
    @Override
    public final int hashCode() {
        return (((((((((((((Integer.hashCode(this.displayType) * 31) + Integer.hashCode(this.rippleEffectSize)) * 31) + Integer.hashCode(this.width)) * 31) + Integer.hashCode(this.height)) * 31) + Integer.hashCode(this.anchorLeft)) * 31) + Integer.hashCode(this.anchorTop)) * 31) + Integer.hashCode(this.anchorRight)) * 31) + Integer.hashCode(this.anchorBottom);
    }

    /**
     * Produces output such as RippleState(displayType=1, rippleEffectSize=0, ...), covering all
     * eight fields in declaration order.
     */
    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("RippleState(displayType=");
        sb2.append(this.displayType);
        sb2.append(", rippleEffectSize=");
        sb2.append(this.rippleEffectSize);
        sb2.append(", width=");
        sb2.append(this.width);
        sb2.append(", height=");
        sb2.append(this.height);
        sb2.append(", anchorLeft=");
        sb2.append(this.anchorLeft);
        sb2.append(", anchorTop=");
        sb2.append(this.anchorTop);
        sb2.append(", anchorRight=");
        sb2.append(this.anchorRight);
        sb2.append(", anchorBottom=");
        sb2.append(this.anchorBottom);
        sb2.append(")");
        return sb2.toString();
    }
}
