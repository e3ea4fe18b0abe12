/*
 * Adapts a ContactSupplier to Flowable.create: each subscription calls fetch once, synchronously
 * on the subscribing thread, emits the cursor only if it is non-null, then completes, so a null
 * result yields an empty stream. Both switch branches do the same, so mode does not change the
 * output.
 */
package app.contacts.list;

import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import com.samsung.android.dialtacts.model.data.DataCursor;

public final class ResultEmitter implements FlowableOnSubscribe {
    public final ContactSupplier task;
    public final int mode;

    public ResultEmitter(ContactSupplier task, int mode) {
        this.task = task;
        this.mode = mode;
    }

    @Override
    public final void subscribe(FlowableEmitter emitter) {
        switch (this.mode) {
            case 0: {
                DataCursor cursor = this.task.fetch();
                if (cursor != null) {
                    emitter.onNext(cursor);
                }
                emitter.onComplete();
                break;
            }
            default: {
                DataCursor cursor1 = this.task.fetch();
                if (cursor1 != null) {
                    emitter.onNext(cursor1);
                }
                emitter.onComplete();
                break;
            }
        }
    }
}
