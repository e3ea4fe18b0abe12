package app.ui.callback;

import dialtacts.ui.HistoryFragment;

/**
 * Receives cancellation and the HistoryFragment being attached.
 */
public interface ActionCallback
{

    public void onCancel();

    public void onAttach(HistoryFragment fragment);
}
