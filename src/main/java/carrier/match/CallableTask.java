/*
 * Callable whose result depends on its state: states 0 to 3 wrap a new state-4 task over the same
 * data in a DeferredSource, and any other state returns the stored CarrierMatchData.
 */
package carrier.match;

import rxsource.DeferredSource;

import com.samsung.android.dialtacts.model.data.CarrierMatchData;

import java.util.concurrent.Callable;

public final class CallableTask implements Callable {
    public final int state;
    public final CarrierMatchData source;

    public CallableTask(CarrierMatchData carrierMatchData, int i) {
        this.state = i;
        this.source = carrierMatchData;
    }

    @Override
    public final Object call() {
        switch (this.state) {
            case 0:
                // Cases 0 to 3 behave the same; the inner task gets state 4, so when it is called
                // it falls to the default branch.
                CallableTask callableTask = new CallableTask(this.source, 4);
                return new DeferredSource(callableTask, 2);
            case 1:
                CallableTask callableTask2 = new CallableTask(this.source, 4);
                return new DeferredSource(callableTask2, 2);
            case 2:
                CallableTask callableTask3 = new CallableTask(this.source, 4);
                return new DeferredSource(callableTask3, 2);
            case 3:
                CallableTask callableTask4 = new CallableTask(this.source, 4);
                return new DeferredSource(callableTask4, 2);
            default:
                // State 4 and any value outside 0 to 3 return the held data itself.
                return this.source;
        }
    }
}
