/*
 * Bare ViewGroup that positions no children and holds its owner only through a weak reference, so
 * it does not keep the owner reachable.
 */
package app.ui2;

import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class WeakContainerView extends ViewGroup {
    public final WeakReference owner;

    public WeakContainerView(ContextThemeWrapper context, ViewGroup owner) {
        super(context);
        this.owner = new WeakReference(owner);
    }

    /**
     * Empty, so this group never positions its children.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    // Delegates to the owner so inflated children get the owner's layout params.
    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        ViewGroup owner = (ViewGroup)this.owner.get();
        // After the owner has been collected, falls back to this group's own LayoutParams built
        // from the attributes.
        return owner != null ? owner.generateLayoutParams(attrs) : new LayoutParams(this.getContext(), attrs);
    }

}
