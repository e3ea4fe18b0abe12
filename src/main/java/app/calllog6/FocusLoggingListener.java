/*
 * Sends one statistics event each time a view gains focus. Losing focus logs nothing.
 */
package app.calllog6;

import android.view.View;

import app.common.StatisticLogger;

public final class FocusLoggingListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            StatisticLogger.sendLog("103", "1504");
        }
    }
}
