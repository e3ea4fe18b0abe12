/*
 * Callable around a CarrierMatchData that either returns it directly or wraps the return in a
 * Single.
 */
package model.carrier;

import io.reactivex.rxjava3.core.Single;
import com.samsung.android.dialtacts.model.data.CarrierMatchData;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
    // Kinds 0-3 wrap a kind-4 callable in a task; any other kind returns the source itself.
    public final int kind;
    public final CarrierMatchData source;

    public QueryCallable(CarrierMatchData data, int kind) {
        this.kind = kind;
        this.source = data;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                // Single.fromCallable runs nothing yet; the kind-4 callable runs on each
                // subscription and emits this same data object.
                return Single.fromCallable(new QueryCallable(this.source, 4));
            case 1:
                return Single.fromCallable(new QueryCallable(this.source, 4));
            case 2:
                return Single.fromCallable(new QueryCallable(this.source, 4));
            case 3:
                return Single.fromCallable(new QueryCallable(this.source, 4));
            default:
                return this.source;
        }
    }
}
