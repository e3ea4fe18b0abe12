package app.data;

import app.flow.SuspendHelper;
import app.flow.r0_2;


public final class ContactFlowAdapter implements ba0.j_2 {
    public final int mode;
    public final r0_2 flow;

    public ContactFlowAdapter(r0_2 flow, int mode) {
        this.mode = mode;
        this.flow = flow;
    }

    @Override
    public final Object a(ba0.k_2 collector, kotlin.coroutines.Continuation continuation) {
        // The mode picks the SuspendHelper variant that wraps the collector: 2, 3, or 4 for any
        // other mode.
        switch (this.mode) {
            case 0:
                SuspendHelper helper = new SuspendHelper(collector, 2);
                Object objCollect = this.flow.a(helper, continuation);
                // A suspension marker is passed up unchanged; otherwise the flow completed and
                // kotlin.Unit.INSTANCE is returned.
                return objCollect == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : kotlin.Unit.INSTANCE;
            case 1:
                SuspendHelper helper2 = new SuspendHelper(collector, 3);
                Object objCollect2 = this.flow.a(helper2, continuation);
                return objCollect2 == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect2 : kotlin.Unit.INSTANCE;
            default:
                SuspendHelper helper3 = new SuspendHelper(collector, 4);
                Object objCollect3 = this.flow.a(helper3, continuation);
                return objCollect3 == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect3 : kotlin.Unit.INSTANCE;
        }
    }
}
