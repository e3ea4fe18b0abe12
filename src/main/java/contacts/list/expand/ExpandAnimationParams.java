/*
 * Mutable holder for animation timings in milliseconds and a peak elevation.
 */
package contacts.list.expand;

public final class ExpandAnimationParams {
    public int animationDuration;
    public int fadeInDelay;
    public int fadeInDuration;
    public int fadeOutDuration;
    public float translationZ;
}
