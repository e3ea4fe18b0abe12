/*
 * Click listener that logs a screen event chosen by its mode, then passes its stored
 * AttributeIconInfo to handleAttributeClick on the adapter's activity holder.
 */
package app.callhistory.history;

import android.view.View;

import app.SaLogger;
import call.history.AttributeIconInfo;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryAdapter controller;
    public final AttributeIconInfo target;

    public ActionClickListener(HistoryAdapter historyHolder, AttributeIconInfo attributeIconInfo, int mode) {
        this.mode = mode;
        this.controller = historyHolder;
        this.target = attributeIconInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 logs one event code and every other mode logs a second one; both branches forward
        // the same target, and the clicked view is not used.
        switch (this.mode) {
            case 0:
                SaLogger.sendScreenLog("111", "1914");
                this.controller.getActivityHolder().handleAttributeClick(this.target);
                return;
            default:
                SaLogger.sendScreenLog("111", "1912");
                this.controller.getActivityHolder().handleAttributeClick(this.target);
                return;
        }
    }
}
