/*
 * Pairs a fixed int kind with an untyped target object.
 */
package dialpad4;

public final class DialpadTarget {
    public final Object target;
    public final int kind;

    public DialpadTarget(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
