/*
 * Callbacks a floating panel uses to get an anchor view and insets for each PanelState. The
 * configuration hook does nothing by default, and insets default to an empty Rect, so only
 * createAnchorView must be implemented.
 */
package app.blur2;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

public interface FloatingContentProvider {
    default void onConfigurationChanged(final Configuration configuration) {
    }

    default Rect getInsets(final PanelState panelState) {
        Rect rect = new Rect();
        return rect;
    }

    View createAnchorView(final PanelState panelState);
}
