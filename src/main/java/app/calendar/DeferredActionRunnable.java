/*
 * A Runnable that performs one of two fixed actions when posted. Kind 0 force-hides the soft
 * keyboard. Any other kind shows a short toast whose text ends with a shared counter that goes up
 * on each run.
 */
package app.calendar;

import android.widget.Toast;

import app.Logger2;
import app.update.UpdateUrlBuilder;

public final class DeferredActionRunnable implements Runnable {
    public final int actionType;

    public DeferredActionRunnable(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public final void run() {
        switch (actionType) {
            case 0:
                InputMethodUtils.forceHideSoftInput();
                return;
            default:
        }
        Toast.makeText(Logger2.getAppContext(), "Check for updates to Galaxy Store: " + UpdateUrlBuilder.count++, Toast.LENGTH_SHORT).show();
    }
}
