/*
 * Click listener that sends one fixed screen log on each click when constructed with enabled true,
 * and does nothing otherwise.
 */
package app.callhistory.history;

import android.view.View;

import app.SaLogger;

public final class LogOnClickListener implements View.OnClickListener {
    public final boolean enabled;

    public LogOnClickListener(boolean enabled) {
       this.enabled = enabled;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.enabled) {
            SaLogger.sendScreenLog("111", "5011");
        }
    }
}
