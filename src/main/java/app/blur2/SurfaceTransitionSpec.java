/*
 * FloatingTransitionSpec variant whose usesSurfaceTransition returns true. It adds a 150 ms
 * transition duration and a 100 ms fade-out duration.
 */
package app.blur2;

public final class SurfaceTransitionSpec extends FloatingTransitionSpec {

    public final boolean surfaceTransition = true;
    public final long transitionDuration = 150L;
    public final long fadeOutDuration = 100L;

    @Override
    public boolean usesSurfaceTransition() {
        return this.surfaceTransition;
    }
}
