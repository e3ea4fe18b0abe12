/*
 * Wraps another flow so that collecting it wraps the caller's collector in a SuspendHelper, whose
 * int code is picked from mode, and collects the inner flow through that helper. The result of the
 * inner collect decides what is returned.
 */
package app.data;

import app.flow.SuspendHelper;
import kotlinx.coroutines.flow.Flow;


public final class ContactFlowAdapter implements Flow {
    public final int mode;
    /**
     * The upstream flow that is collected; it only ever sees the SuspendHelper wrapper, never the
     * caller's collector.
     */
    public final Flow flow;

    public ContactFlowAdapter(Flow flow, int mode) {
        this.mode = mode;
        this.flow = flow;
    }

    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        // The branches differ only in the code given to SuspendHelper: mode 0 gives 2, mode 1
        // gives 3, and any other value falls to default and gives 4, so mode 7 uses 4.
        switch (this.mode) {
            case 0:
                SuspendHelper helper = new SuspendHelper(collector, 2);
                Object objCollect = this.flow.collect(helper, continuation);
                // A suspension marker is passed up unchanged; otherwise the flow completed and
                // kotlin.Unit.INSTANCE is returned.
                return objCollect == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : kotlin.Unit.INSTANCE;
            case 1:
                SuspendHelper helper2 = new SuspendHelper(collector, 3);
                Object objCollect2 = this.flow.collect(helper2, continuation);
                return objCollect2 == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect2 : kotlin.Unit.INSTANCE;
            default:
                SuspendHelper helper3 = new SuspendHelper(collector, 4);
                Object objCollect3 = this.flow.collect(helper3, continuation);
                return objCollect3 == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect3 : kotlin.Unit.INSTANCE;
        }
    }
}
