/*
 * Runnable that carries an x and y offset and, when run, passes them to
 * TwoPaneController.applySplitWeights with both trailing flags false, so the split can be applied
 * later.
 */
package app.pane;

public final class DelayedCallRunnable implements Runnable {
    public final float offsetX;
    public final float offsetY;
    public final TwoPaneController owner;

    public DelayedCallRunnable(TwoPaneController twoPaneController, float offsetX, float offsetY) {
        this.owner = twoPaneController;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TwoPaneController.applySplitWeights(this.owner, this.offsetX, this.offsetY, false, false);
    }
}
