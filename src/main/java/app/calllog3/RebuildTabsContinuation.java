/*
 * Saves the suspended state of TabManager.rebuildTabsIfNecessary between resumptions: the value it
 * resumed with, its step label and a saved TabManager. invokeSuspend stores the result and calls
 * that method again with this object, so it continues from the recorded label.
 */
package app.calllog3;

import kotlin.coroutines.Continuation;
import coroutineimpl.ContinuationImpl;

public final class RebuildTabsContinuation extends ContinuationImpl {
    public TabManager L$0;
    public Object result;
    public int label;
    public final TabManager this$0;

    public RebuildTabsContinuation(TabManager tabManager, Continuation continuation) {
        super(continuation);
        this.this$0 = tabManager;
    }

    @Override
    public final Object invokeSuspend(Object result2) {
        this.result = result2;
        // High bit marks the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        return this.this$0.rebuildTabsIfNecessary(this);
    }
}
