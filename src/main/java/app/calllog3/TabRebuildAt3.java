/*
 * Coroutine body that rebuilds TabManager's tabs after moving the selection off tab index 3 when
 * the manager no longer has a tab of type 3. invoke makes a fresh copy bound to the given
 * continuation and runs it at once with Unit. The body never suspends, so it finishes in one call
 * and returns Unit. It reads and changes the manager's selection and its previousVvmTab page
 * before handing off to the static TabManager.rebuildTabs.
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

public final class TabRebuildAt3 extends SuspendLambda implements Function2 {
    public final TabManager $manager;

    public TabRebuildAt3(TabManager manager, Continuation continuation) {
        super(2, continuation);
        this.$manager = manager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TabRebuildAt3(this.$manager, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TabRebuildAt3) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any tab state is touched.
        CoroutineUtils.throwOnFailure(result);
        Logger2.log("TabManager", "rebuildTabViews");
        TabManager tabManager = this.$manager;
        // Both conditions must hold: with index 3 selected but a type-3 tab still present, the
        // code skips straight to the rebuild.
        if (tabManager.getSelectedTab().getTabIndex() == 3 && tabManager.getTabForType(new Integer(3)) == null) {
            // The page hidden here is the manager's previousVvmTab, read at run time; when it is
            // null, hiding is skipped but the selection still moves.
            DialerTabPage previousTab = tabManager.previousVvmTab;
            if (previousTab != null) {
                previousTab.hideTab(tabManager.activity);
            }
            // Selection moves to index 0 and is shown before rebuildTabs runs, so the rebuild
            // starts from that selection.
            tabManager.selectTab(0);
            tabManager.showSelectedTab();
        }
        TabManager.rebuildTabs(tabManager);
        return Unit.INSTANCE;
    }
}
