/*
 * Runnable for delayed work on a ViewStateHolder. Kind 1 runs runPendingUpdate, kinds above 1 set
 * the cached value to NaN, and kind 0 does nothing beyond getClass().
 */
package app.blur2;

public final class ProjectionDelayedTask implements Runnable {

    public final int kind;

    public final ViewStateHolder owner;

    public ProjectionDelayedTask(ViewStateHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // getClass() throws NullPointerException if owner is null.
                this.owner.getClass();
                return;
            case 1:
                this.owner.runPendingUpdate();
                return;
            default:
                this.owner.setCachedValue(Float.NaN);
        }
    }
}
