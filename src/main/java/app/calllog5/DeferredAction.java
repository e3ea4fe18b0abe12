/*
 * Carries a deferred tab addition: when run, it hands the stored tab view models and animate flag
 * to TabViewManager.addTabs.
 */
package app.calllog5;

import java.util.List;

public final class DeferredAction implements Runnable {
    public final int $kind;
    public final List $tabViewModels;
    public final boolean $animate;
    public final TabViewManager this$0;

    public DeferredAction(TabViewManager tabViewManager, List list, boolean z, int i) {
        this.$kind = i;
        this.this$0 = tabViewManager;
        this.$tabViewModels = list;
        this.$animate = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        List list = this.$tabViewModels;
        // Both kinds make the same call, so $kind has no effect on what runs.
        switch (this.$kind) {
            case 0:
                this.this$0.addTabs(list, this.$animate);
                return;
            default:
                this.this$0.addTabs(list, this.$animate);
                return;
        }
    }
}
