/*
 * An RxJava Action that logs under the group model's tag and then cancels the stored
 * CancellationSignal, so a query given that signal can be stopped when the stream ends. Both kinds
 * do the same work.
 */
package calllog4;

import app.calllog7.CallLogGroupModel;

import android.os.CancellationSignal;

import app.Logger2;
import io.reactivex.rxjava3.functions.Action;

public final class CancelSignalTask implements Action {
    public final int kind;
    public final CallLogGroupModel provider;
    public final CancellationSignal cancellationSignal;

    public CancelSignalTask(CallLogGroupModel provider, CancellationSignal cancellationSignal, int kind) {
        this.kind = kind;
        this.provider = provider;
        this.cancellationSignal = cancellationSignal;
    }

    @Override // app.task.CleanupTask
    public final void run() {
        switch (kind) {
            case 0:
                Logger2.log(provider.tag, "cancellationSignal is sent");
                // Cancelling lets a pending provider query that was given this signal stop early.
                cancellationSignal.cancel();
                return;
            default:
                Logger2.log(provider.tag, "cancellationSignal is sent");
                cancellationSignal.cancel();
                return;
        }
    }
}
