/*
 * Two-argument function that takes a ResponsiveDrawerLayout and a Float slide offset and forwards
 * them to handlers on an owning CallLogItemBinder. Kind 0 passes the event first to the owner's
 * slide observer, then to its paneStateHandler. Any other kind hands both arguments to
 * drawerSlideHandler.
 */
package ui.responsive;

import androidx.lifecycle.b1_2;

import com.google.android.material.oneui.responsivepane.ResponsiveDrawerLayout;





import responsive.pane.PaneStateHandler;

public final class ResponsiveDrawerCallback implements kotlin.jvm.functions.Function2 {
    // selects which callback body runs
    public final int kind;
    /**
     * The owner's handlers are read on each call, so handlers set after construction are still
     * reached.
     */
    public final CallLogItemBinder owner;

    public ResponsiveDrawerCallback(CallLogItemBinder callLogItemBinder, int i) {
        this.kind = i;
        this.owner = callLogItemBinder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Unboxing throws NullPointerException if the offset is null; only the layout is
                // allowed to be null.
                float floatValue = ((Float) obj2).floatValue();
                ResponsiveDrawerLayout responsiveDrawerLayout = (ResponsiveDrawerLayout) obj;
                CallLogItemBinder callLogItemBinder = this.owner;
                // A null layout skips only the observer; paneStateHandler still runs and receives
                // the null layout.
                if (responsiveDrawerLayout != null) {
                    b1_2 slideObserver = callLogItemBinder.getSlideObserver();
                    if (slideObserver != null) {
                        slideObserver.p(responsiveDrawerLayout, floatValue);
                    }
                }
                // Runs after the observer, and only when a handler is set.
                PaneStateHandler paneStateHandler = callLogItemBinder.paneStateHandler;
                if (paneStateHandler != null) {
                    paneStateHandler.invoke((ResponsiveDrawerLayout) obj, (Float) obj2);
                }
                // Every branch returns the same kotlin.Unit.INSTANCE value.
                return kotlin.Unit.INSTANCE;
            // Kind 1 and every other value behave the same way, forwarding both arguments
            // unchanged.
            case 1:
                ((CallLogItemBinder) this.owner).drawerSlideHandler.invoke((ResponsiveDrawerLayout) obj, (Float) obj2);
                return kotlin.Unit.INSTANCE;
            default:
                ((CallLogItemBinder) this.owner).drawerSlideHandler.invoke((ResponsiveDrawerLayout) obj, (Float) obj2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
