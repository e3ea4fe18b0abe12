/*
 * Logs events from the item-generation Single that HistoryViewItemGenerator builds, one instance
 * per role chosen by mode. Neither branch changes the generator. The getClass call only fails fast
 * if the generator reference is null.
 */
package historyview;

import app.Logger2;

import io.reactivex.rxjava3.functions.Consumer;

/** Subscribe (mode 0) and error callbacks of {@link HistoryViewItemGenerator}. */
public final class HistoryViewItemObserver implements Consumer {
    public final int mode;
    public final HistoryViewItemGenerator generator;

    public HistoryViewItemObserver(HistoryViewItemGenerator historyViewItemGenerator, int mode) {
        this.mode = mode;
        this.generator = historyViewItemGenerator;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                this.generator.getClass();
                Logger2.debug("HistoryViewItemGenerator", "onSubscribe");
                return;
            default:
                // Every mode other than 0 casts its argument to Throwable, so such an instance
                // must only be registered where errors are delivered.
                Throwable throwable = (Throwable) obj;
                this.generator.getClass();
                Logger2.error("HistoryViewItemGenerator", "onError : " + Logger2.stackTraceOf(throwable));
                return;
        }
    }
}
