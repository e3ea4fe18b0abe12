package y5;

/**
 * Stands in for the vendor RecyclerView fork's multi-select listener (a drag with the pen button
 * or the mouse across the list selects the items between its two ends): k is told where the drag
 * started, q where it stopped, both in the list's own coordinates.
 */
public interface l1_2 {
    void k(int startX, int startY);

    void q(int endX, int endY);
}
