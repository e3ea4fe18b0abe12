package delegate;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The window side of an activity's compat delegate that its insets listener (the
 * app.dialer.ContextHolder insets kind) reads and writes: the sub-decor that holds the content, the
 * action mode bar shown over it, the status guard view drawn behind the status bar while an action
 * mode is shown, and two scratch rects for the fitted insets.
 */
public class WindowDelegate {
    public final Context context;
    public final Window window;

    /** The view group that holds the content frame; set by ensureSubDecor. */
    public ViewGroup subDecor;

    /** The action mode bar, once an action mode was started; null before. */
    public View actionModeView;

    /** Created by the insets listener the first time an action mode meets a top inset. */
    public View statusGuardView;

    /** Scratch rects of the insets listener, allocated on its first pass. */
    public Rect tempRect1;
    public Rect tempRect2;

    /** Whether the action mode bar overlays the content (windowActionModeOverlay). */
    public boolean overlayActionMode;

    /** Keeps the top inset for the content even while the status guard covers it. */
    public boolean keepTopInset;

    public WindowDelegate(Context context, Window window) {
        this.context = context;
        this.window = window;
    }

    /**
     * Finds the sub-decor once: the parent of the window's content frame (android.R.id.content),
     * or the decor view itself when the content frame has no group parent.
     */
    public void ensureSubDecor() {
        if (subDecor != null) {
            return;
        }
        View decor = window.getDecorView();
        View content = decor.findViewById(android.R.id.content);
        if (content != null && content.getParent() instanceof ViewGroup) {
            subDecor = (ViewGroup) content.getParent();
        } else if (decor instanceof ViewGroup) {
            subDecor = (ViewGroup) decor;
        }
    }
}
