/*
 * Single-method lookup that returns a View for an int id.
 */
package app.zenlarel;

import android.view.View;

public interface ViewFinder {
    View findViewById2(int id);
}
