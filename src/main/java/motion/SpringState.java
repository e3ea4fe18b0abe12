package motion;

/**
 * Mutable size floor plus a flag saying whether clamping uses it.
 */
public final class SpringState {
    public float threshold;

    public boolean enabled;
}
