/*
 * Mutable holder of a flags value and an enabled state, where kind records which constructor built
 * it. Only kind 0, from the two-argument constructor, prints its flags and state. The no-argument
 * form leaves flags 0 and enabled false, and prints with Object.toString.
 */
package media.layout;

public final class ViewInfo {
    public final int kind;
    public boolean enabled;
    public int flags;

    public ViewInfo(int flags, boolean enabled) {
        this.kind = 0;
        this.flags = flags;
        this.enabled = enabled;
    }

    public final boolean hasFlag16() {
        // Tests the bit with value 16; for example, flags 50 has it set and 34 does not.
        return (this.flags & 16) != 0;
    }

    public final boolean isSpecialMode() {
        int flags = this.flags;
        // Only exact values count: 35, for example, has extra bits and gives false.
        return flags == 34 || flags == 50;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "info : (" + this.flags + ", " + this.enabled + ")";
            default:
                return super.toString();
        }
    }

    public ViewInfo() {
        this.kind = 1;
    }
}
