/*
 * Forwards an RxJava emission to the owner. A loaded List goes to onLoadComplete and a Throwable
 * goes to onLoadError, with arg1 and arg2 passed through unchanged.
 */
package app.recents;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

public final class CallLogListConsumer implements Consumer {
    // Even kinds deliver loaded lists, odd kinds deliver errors
    public final int kind;
    public final RecentsWidgetCallLogList owner;
    public final int arg1;
    public final int arg2;

    public CallLogListConsumer(RecentsWidgetCallLogList owner, int arg1, int arg2, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                ((RecentsWidgetCallLogList) this.owner).onLoadComplete((List) obj, this.arg1, this.arg2);
                return;
            }
            case 1: {
                ((RecentsWidgetCallLogList) this.owner).onLoadError((Throwable) obj, this.arg1, this.arg2);
                return;
            }
            case 2: {
                ((RecentsWidgetCallLogList) this.owner).onLoadComplete((List) obj, this.arg1, this.arg2);
                return;
            }
            // Any kind other than 0, 1 or 2, including negative values, takes the error path. In
            // that case obj must be a Throwable, or the cast throws ClassCastException.
            default: {
                ((RecentsWidgetCallLogList) this.owner).onLoadError((Throwable) obj, this.arg1, this.arg2);
                return;
            }
        }
    }
}
