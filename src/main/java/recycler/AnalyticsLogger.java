package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One prefetch entry of the list's gap-work pass (the RecyclerView fork's prefetch task): the list it
 * belongs to (null for an unused entry), whether it must be done in this frame, and its priority and
 * distance. app.valdavo's SortComparator orders these: entries with a list first, then urgent ones,
 * then higher priority, then smaller distance. Written from that caller.
 */
public class AnalyticsLogger {

    /** The list this entry prefetches for; null when the entry is unused. */
    public RecyclerView recyclerView;

    /** Whether the entry has to be prefetched in this frame. */
    public boolean urgent;

    /** Higher values are prefetched first. */
    public int priority;

    /** Distance (in pixels) from the visible area to the item; nearer items go first. */
    public int distance;

}
