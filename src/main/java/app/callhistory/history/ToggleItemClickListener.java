package app.callhistory.history;

import android.view.View;

import app.callhistory.model.AttributeInfo;

/**
 * Click handler for an attribute item. Mode 0 opens it with the flag true; every other mode opens
 * it with the flag false.
 */
public final class ToggleItemClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryAdapter controller;
    public final AttributeInfo item;

    public ToggleItemClickListener(HistoryAdapter historyHolder, AttributeInfo attributeInfo, int mode) {
        this.mode = mode;
        this.controller = historyHolder;
        this.item = attributeInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any mode other than 0 takes the false path, not only 1.
        switch (this.mode) {
            case 0:
                AttributeInfo attributeInfo = this.item;
                this.controller.openVoiceNoteOrMyFiles(attributeInfo, true);
                return;
            default:
                AttributeInfo attributeInfo2 = this.item;
                this.controller.openVoiceNoteOrMyFiles(attributeInfo2, false);
                return;
        }
    }
}
