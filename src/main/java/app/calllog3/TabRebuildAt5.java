/*
 * Coroutine body that rebuilds TabManager's tabs, first moving the selection to index 0 when tab
 * index 5 is selected and no tab of type 5 exists. The page hidden in that case is the one
 * captured at construction in $callback. invoke binds a fresh copy to the given continuation and
 * runs it with Unit. No step suspends, so one invokeSuspend call does all the work and returns
 * Unit.
 */
package app.calllog3;

import app.Logger2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.coroutine.CoroutineUtils;
import dialer.tabs.DialerTabPage;

public final class TabRebuildAt5 extends SuspendLambda implements Function2 {
    public final DialerTabPage $callback;
    public final TabManager $manager;

    /**
     * The manager and page are kept for copies made by create; each copy shares them rather than
     * taking new ones.
     */
    public TabRebuildAt5(TabManager manager, DialerTabPage callback, Continuation continuation) {
        super(2, continuation);
        this.$manager = manager;
        this.$callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TabRebuildAt5(this.$manager, this.$callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TabRebuildAt5) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure result is rethrown before any state is read.
        CoroutineUtils.throwOnFailure(result);
        Logger2.log("TabManager", "rebuildTabViews");
        TabManager tabManager2 = this.$manager;
        // Index and type are both 5; any other selected index goes straight to the rebuild.
        if (tabManager2.getSelectedTab().getTabIndex() == 5 && tabManager2.getTabForType(new Integer(5)) == null) {
            DialerTabPage callback = this.$callback;
            if (callback != null) {
                callback.hideTab(tabManager2.activity);
            }
            // The hide, select and show steps run in this order, so the page is hidden before
            // index 0 is shown.
            tabManager2.selectTab(0);
            tabManager2.showSelectedTab();
        }
        // Called on every run, including when no fallback was needed.
        TabManager.rebuildTabs(tabManager2);
        return Unit.INSTANCE;
    }
}
