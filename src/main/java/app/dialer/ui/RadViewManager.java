/*
 * Keeps the RAD background in step with two inputs: an int state from onIndexChanged and the pane
 * type from setCallback. updateRadBackground shows the background and applies the dialtacts
 * background colour only for state 1 or 2 with a pane type other than 2. It hides the background
 * in every other case.
 */
package app.dialer.ui;

import android.content.Context;
import android.view.View;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout;

import activity2.IntListener;
import app.dialer.provider.PaneState;
import app.dialpad.listener.DialpadCallbackHolder;

public final class RadViewManager implements IntListener, DialpadCallbackHolder {
    public final app.contacts.dialog.RadViewManager host;
    public int pendingState;
    public int currentType;

    public RadViewManager(app.contacts.dialog.RadViewManager host) {
        this.host = host;
        // Both start at -1, so nothing is shown until state 1 or 2 arrives.
        this.pendingState = -1;
        this.currentType = -1;
    }

    @Override
    public final void release() {
    }

    @Override
    public final void setCallback(PaneState paneState) {
        this.currentType = paneState.getType();
        // Reapplies the stored state every time, since the new pane type alone can change the
        // result.
        updateRadBackground(this.pendingState);
    }

    @Override
    public final void onIndexChanged(int i) {
        int i2 = this.pendingState;
        this.pendingState = i;
        // Unchanged values skip the update; with type 4, a change from -1 to 1 shows the
        // background and a second 1 does nothing.
        if (i2 != i) {
            updateRadBackground(i);
        }
    }

    public final void updateRadBackground(int radState) {
        app.contacts.dialog.RadViewManager radBackground = this.host;
        if (radState != 1 && radState != 2) {
            radBackground.updateVisibility(false);
        } else if (this.currentType == 2) {
            radBackground.updateVisibility(false);
        } else {
            radBackground.updateVisibility(true);
            // Visibility is already updated; the colour is set only if the inflated view and its
            // rad_container child both exist.
            View radContainer = (View) radBackground.inflatedView;
            if (radContainer != null) {
                RoundedCornerLinearLayout radCornerContainerLayout = (RoundedCornerLinearLayout) radContainer.findViewById(R.id.rad_container);
                if (radCornerContainerLayout != null) {
                    radCornerContainerLayout.setBackgroundColor(((Context) radBackground.mContext).getResources().getColor(R.color.dialtacts_background_color, null));
                }
            }
        }
    }
}
