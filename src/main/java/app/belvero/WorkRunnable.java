/*
 * An RxJava Action that, when run, forwards five stored values (callback, timeout, interval,
 * package name and action) to setSwipeConfig on a swipe-action helper. Mode 0 first casts the
 * helper to BelveRoSwipeActionHelper and calls through that; any other mode calls the stored
 * helper directly. All fields are final, so every run repeats the same call with the same
 * arguments.
 */
package app.belvero;

import app.contactlist2.ContactListSwipeActionPresenterHelper;
import io.reactivex.rxjava3.functions.Action;

public final class WorkRunnable implements Action {
    public final long timeoutMillis;
    public final long intervalMillis;
    public final ContactListSwipeActionPresenterHelper service;
    public final String action;

    public final String packageName;
    public final int mode;
    public final androidx.work.multiprocess.i callback;

    public WorkRunnable(final ContactListSwipeActionPresenterHelper service, final androidx.work.multiprocess.i callback, final long timeoutMillis, final long intervalMillis, final String packageName, final String action, final int mode) {
        this.mode = mode;
        this.service = service;
        this.callback = callback;
        this.timeoutMillis = timeoutMillis;
        this.intervalMillis = intervalMillis;
        this.packageName = packageName;
        this.action = action;
    }

    /**
     * Exceptions from the cast or from setSwipeConfig propagate to whatever runs the Action.
     */
    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Mode 0 needs the service to be the search list's BelveRoSwipeActionHelper, or the cast
                // throws before the call.
                final ContactListSwipeActionPresenterHelper service = (BelveRoSwipeActionHelper) this.service;
                final androidx.work.multiprocess.i callback = this.callback;
                final long timeoutMillis = this.timeoutMillis;
                final long intervalMillis = this.intervalMillis;
                final String packageName = this.packageName;
                final String action = this.action;
                service.setSwipeConfig(callback, timeoutMillis, intervalMillis, packageName, action);
                break;
            // This branch calls through the declared ContactListSwipeActionPresenterHelper type,
            // so it works with any implementation.
            default:
                final androidx.work.multiprocess.i callback2 = this.callback;
                final long timeoutMillis2 = this.timeoutMillis;
                final long intervalMillis2 = this.intervalMillis;
                final String packageName2 = this.packageName;
                final String action2 = this.action;
                this.service.setSwipeConfig(callback2, timeoutMillis2, intervalMillis2, packageName2, action2);
                break;
        }
    }
}
