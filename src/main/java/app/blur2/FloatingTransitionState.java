/*
 * Mutable record of one slot transition. It holds the target state, an id and bounds, plus two
 * listener lists: one for the scale phase and one for the translation phase. Per-phase done flags
 * and a cancelled flag complete the record. Scale starts at 1.0.
 */
package app.blur2;

import android.graphics.Rect;

import java.util.List;

public final class FloatingTransitionState {

    public float translation;

    public float scale;

    public boolean firstEmpty;

    public boolean secondEmpty;

    public boolean cancelled;

    public int state;

    public final int id;

    public final Object firstListeners;

    public final Object secondListeners;

    public final Rect bounds;

    public FloatingTransitionState(int state, int id, List firstListeners, List secondListeners, Rect bounds) {
        this.id = id;
        this.firstListeners = firstListeners;
        this.secondListeners = secondListeners;
        this.bounds = bounds;

        this.state = state;
        this.scale = 1.0f;

        // A phase with no listeners is marked done at construction; otherwise FloatingStateTask
        // sets its flag later. A null list throws NullPointerException here.
        this.firstEmpty = firstListeners.isEmpty();
        this.secondEmpty = secondListeners.isEmpty();
    }
}
