/*
 * Click listener that forwards its stored AdBadge to the adapter's openVoiceNoteOrMyFiles,
 * choosing the boolean argument from the mode fixed at construction.
 */
package app.callhistory.history;

import android.view.View;

import call.history.AdBadge;

public final class ToggleItemClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryAdapter controller;
    public final AdBadge item;

    public ToggleItemClickListener(HistoryAdapter historyHolder, AdBadge attributeInfo, int mode) {
        this.mode = mode;
        this.controller = historyHolder;
        this.item = attributeInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 passes true and every other mode passes false; the clicked view is ignored and
        // the item is read from the field on each click.
        switch (this.mode) {
            case 0:
                AdBadge attributeInfo = this.item;
                this.controller.openVoiceNoteOrMyFiles(attributeInfo, true);
                return;
            default:
                AdBadge attributeInfo2 = this.item;
                this.controller.openVoiceNoteOrMyFiles(attributeInfo2, false);
                return;
        }
    }
}
