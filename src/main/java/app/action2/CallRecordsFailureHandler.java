/*
 * Handles failures of routine actions. It is invoked with a Throwable, logs a warning whose tag
 * and text depend on kind, then reports FAIL_NOT_AVAILABLE to the stored ActionResultCallback and
 * returns Unit. Kinds 0 and 1 log under the call-records tag with different messages, and any
 * other kind logs under the missed-call tag. The result sent to the callback is the same in all
 * three branches.
 */
package app.action2;

import com.samsung.android.sdk.routines.v3.data.ActionResult;
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback;

import app.Logger2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CallRecordsFailureHandler implements Function1 {
    /**
     * Picks the log tag and message in invoke; any value other than 0 or 1 takes the default
     * branch.
     */
    public final int kind;
    public final ActionResultCallback callback;

    public CallRecordsFailureHandler(ActionResultCallback actionResultCallback, int i) {
        this.kind = i;
        this.callback = actionResultCallback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        // The argument is cast without a check, so a non-Throwable input throws ClassCastException
        // before anything is logged or reported.
        Throwable th = (Throwable) obj;
        switch (i) {
            case 0:
                Logger2.logWarn("FindCallRecordsActionHandler", "findRecords failed: " + th.getMessage());
                this.callback.actionFinished(new ActionResult.Default(ActionResult.ResultCode.FAIL_NOT_AVAILABLE));
                return Unit.INSTANCE;
            case 1:
                Logger2.logWarn("FindCallRecordsActionHandler", "findCallLogs error " + th.getMessage());
                this.callback.actionFinished(new ActionResult.Default(ActionResult.ResultCode.FAIL_NOT_AVAILABLE));
                return Unit.INSTANCE;
            default:
                Logger2.logWarn("MarkMissedCallHandledActionHandler", "markMissedCallHandled failed: " + th.getMessage());
                this.callback.actionFinished(new ActionResult.Default(ActionResult.ResultCode.FAIL_NOT_AVAILABLE));
                return Unit.INSTANCE;
        }
    }
}
