/*
 * Adapts a LongConsumer to the presenter. Each accepted id is added to the presenter's selectedIds
 * collection.
 */
package app.calllog.history2;

import java.util.function.LongConsumer;

public final class LongCollector implements LongConsumer {

    public final CallHistoryPresenter target;

    public LongCollector(CallHistoryPresenter target) {
        this.target = target;
    }

    @Override
    public final void accept(long id) {
        target.selectedIds.add(id);
    }
}
