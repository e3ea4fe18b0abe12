/*
 * Key listener for a recent row. On key down it swallows right presses. On left presses it points
 * the photo view's left focus at the row container, then lets default handling move the focus.
 */
package app.recents.viewholder;

import android.view.KeyEvent;
import android.view.View;

public final class FocusKeyListener implements View.OnKeyListener {
    public final RecentViewHolder host;

    public FocusKeyListener(RecentViewHolder recentViewHolder) {
        this.host = recentViewHolder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_DPAD_LEFT) {
            return false;
        }
        this.host.photoView.setNextFocusLeftId(this.host.container.getId());
        return false;
    }
}
