package dynamics;

/**
 * Stands in for the vendor animation library's spring end callback (package "dynamics", which no
 * registry serves): the listener an animation calls once when it stops, with its last value and
 * whether it was canceled. Only the member the motion listeners implement.
 */
public interface EndListener {
    void onAnimationEnd(float value, boolean canceled);
}
