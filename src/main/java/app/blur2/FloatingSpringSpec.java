/*
 * Immutable pair of damping ratio and stiffness with value equality, so equal specs can serve as
 * map keys or be compared directly.
 */
package app.blur2;

import app.regex.StringUtils;

public final class FloatingSpringSpec {

    public final float dampingRatio;

    public final float stiffness;

    public FloatingSpringSpec(float dampingRatio, float stiffness) {
        this.dampingRatio = dampingRatio;
        this.stiffness = stiffness;
    }

    @Override // java.lang.Object
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof FloatingSpringSpec)) {
            return false;
        }
        FloatingSpringSpec that2 = (FloatingSpringSpec) that;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f. This
        // keeps equals consistent with Float.hashCode.
        if (Float.compare(this.dampingRatio, that2.dampingRatio) != 0) {
            return false;
        }
        return Float.compare(this.stiffness, that2.stiffness) == 0;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Hash formula: dampingRatio's hash times 31, plus stiffness's hash.
        return Float.hashCode(this.stiffness) + Float.hashCode(this.dampingRatio) * 31;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder("FloatingSpringSpec(dampingRatio=");
        sb.append(this.dampingRatio);
        sb.append(", stiffness=");
        return StringUtils.appendAndToString(sb, this.stiffness, ')');
    }
}
