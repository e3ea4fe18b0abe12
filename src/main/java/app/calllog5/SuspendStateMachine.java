/*
 * Resumes TabManager.rebuildTabsIfNecessary after a suspension: invokeSuspend stores the result
 * and sets label's sign bit, which tells that suspend function to reuse this continuation instead
 * of starting over with a new one.
 */
package app.calllog5;

import kotlin.coroutines.Continuation;

public final class SuspendStateMachine extends kotlin.coroutines.jvm.internal.ContinuationImpl { // v60.ContinuationType
    public int label;
    public Object result;
    public final TabManager this$0;

    public SuspendStateMachine(TabManager tabManager, Continuation continuationType) {
        super(continuationType);
        this.this$0 = tabManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.rebuildTabsIfNecessary(this);
    }
}
