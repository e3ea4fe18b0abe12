package motion;

/**
 * Which point of a rectangle's side stays fixed while it animates: its start, its centre or its
 * end (left/centre/right horizontally, top/centre/bottom vertically).
 */
public enum Edge {
    START,
    CENTER,
    END
}
