/*
 * Creates helpers for a call log expand view manager on demand, using the manager's context:
 * opcode 0 builds an expand animator, and any other opcode builds a highlight helper tinted with
 * the missed-call name color.
 */
package calllog.ui;

import app.calllog.animation.CallLogExpandAnimator;
import com.samsung.android.dialer.R;
import kotlin.jvm.functions.Function0;
import search.highlight.HighlightHelper;

public final class CallLogItemFactory implements Function0 {
    public final int $opcode;
    public final CallLogExpandViewManager owner;

    public CallLogItemFactory(CallLogExpandViewManager callLogExpandViewManager, int opcode) {
        this.$opcode = opcode;
        this.owner = callLogExpandViewManager;
    }

    @Override // function.Supplier2
    public final Object invoke() {
        // Each invoke returns a new instance, so a caller that needs one shared helper must keep
        // the first result.
        switch (this.$opcode) {
            case 0:
                return new CallLogExpandAnimator(this.owner.context);
            default:
                return new HighlightHelper(this.owner.context.getColor(R.color.calllog_list_missedcall_nametext));
        }
    }
}
