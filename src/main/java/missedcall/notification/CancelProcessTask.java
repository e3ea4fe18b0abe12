/*
 * RxJava Action whose mode selects the work. Mode 0 flushes the notifier's shared delete queue
 * into processNewLogs. Any other mode marks all calls read for the stored position.
 */
package missedcall.notification;

import java.util.ArrayList;
import java.util.Collection;

import app.Logger2;
import app.dialer.support.NotificationRegistry;

import collectionutil.CollectionUtils;

import io.reactivex.rxjava3.functions.Action;

public final class CancelProcessTask implements Action {
    public final int mode;
    public final AbstractMissedCallNotifier owner;
    public final int position;

    public CancelProcessTask(AbstractMissedCallNotifier owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    private void markAllRead() {
        this.owner.markAllRead(this.position);
    }

    private void cancelProcess() {
        AbstractMissedCallNotifier abstractMissedCallNotifier = this.owner;
        int i = this.position;
        NotificationRegistry delegatingAdapter = AbstractMissedCallNotifier.deleteQueue;
        synchronized (delegatingAdapter) {
            // The copy is taken under the queue's lock, so clearing the queue next does not empty
            // the list passed to processNewLogs.
            ArrayList arrayList = new ArrayList((Collection) CollectionUtils.toList((ArrayList) delegatingAdapter.items));
            Logger2.info(abstractMissedCallNotifier.getTag(), "onCancelProcess start " + arrayList);
            // With an empty queue nothing is processed, but markReadDisposables is still cleared
            // and both log lines are still written.
            if (!arrayList.isEmpty()) {
                ((ArrayList) delegatingAdapter.items).clear();
                abstractMissedCallNotifier.processNewLogs(arrayList, i);
            }
            abstractMissedCallNotifier.markReadDisposables.clear();
            Logger2.info(abstractMissedCallNotifier.getTag(), "onCancelProcess finished " + arrayList);
        }
    }

    @Override
    public final void run() {
        // Only mode 0 flushes the queue. Every other value, including negatives, runs markAllRead.
        switch (this.mode) {
            case 0:
                cancelProcess();
                return;
            default:
                markAllRead();
                return;
        }
    }
}
