/*
 * Callback notified on cancel and when attached to a pane state.
 */
package app.ui.callback;

import app.dialer.provider.PaneState;

public interface ActionCallback
{

    public void onCancel();

    public void onAttach(PaneState fragment);
}
