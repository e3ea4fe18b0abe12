/*
 * Runnable that applies one of two blur styles to a header holder, chosen by the kind passed at
 * construction.
 */
package app.contactphoto;

import android.view.View;

public final class DeferredViewRunnable implements Runnable {
    public final int kind;
    public final View view;
    public final HeaderItemHolder holder;


    public DeferredViewRunnable(View view, FavoriteCardAdapter cache, HeaderItemHolder holder, int fetcherType) {
        this.kind = fetcherType;
        this.view = view;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Kind 0 selects the default blur. Every other value, not only 1, selects the gradient
        // blur.
        switch(kind) {
            case 0:
                FavoriteCardAdapter.applyDefaultBlur(this.holder);
                return;
            default:
                FavoriteCardAdapter.applyGradientBlur(this.holder);
        }
    }
}
