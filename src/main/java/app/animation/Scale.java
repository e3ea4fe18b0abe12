/*
 * Mutable pair of x and y scale factors; the no-argument form is the identity scale 1x1.
 */
package app.animation;

public final class Scale {
    public float scaleX;
    public float scaleY;

    public Scale(float f, float f2) {
        this.scaleX = f;
        this.scaleY = f2;
    }

    public Scale() {
        this(1.0f, 1.0f);
    }

    public final String toString() {
        return this.scaleX + "x" + this.scaleY;
    }
}
