/*
 * Supplies, by $kind, one part of the dialer screen built from the TabManager's activity: a new
 * TabViewManager, a new InsetManager, or one of two floating layouts found by view id.
 */
package app.calllog5;

import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;
import com.samsung.android.dialer.DialtactsActivity;
import com.samsung.android.dialer.R;
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout;

import app.dialer.controller.ForwardingDelegate;
import app.dialer.ui.InsetManager;
import kotlin.jvm.functions.Function0;
import app.tab.TabViewPresenter;

public final class DialerSupplier implements Function0 {
    public final int $kind;
    public final TabManager this$0;

    public DialerSupplier(TabManager tabManager, int i) {
        this.$kind = i;
        this.this$0 = tabManager;
    }

    @Override // app.func.Supplier2
    public final Object invoke() {
        switch (this.$kind) {
            case 0:
                {
                    // Kind 0 gives the presenter the same activity as the manager and passes this
                    // TabManager into a ForwardingDelegate of kind 23; each invoke builds a fresh
                    // instance.
                    TabManager tabManager = this.this$0;
                    DialtactsActivity activity = tabManager.dialtactsActivity;
                    return new TabViewManager(activity, new TabViewPresenter(activity, tabManager.tabHost),
                            new ForwardingDelegate(23, tabManager), tabManager.tabListener);
                }
            case 1:
                TabManager tabManager = this.this$0;
                return new InsetManager(tabManager.dialtactsActivity);
            case 2:
                // findViewById returns null when the activity's layout lacks that id, and the cast
                // lets null through, so callers get null rather than an exception.
                return (FloatingToolbarLayout) this.this$0.dialtactsActivity.findViewById(R.id.sesl_floating_toolbar_layout);
            default:
                return (DialtactsFloatingBottomLayout) this.this$0.dialtactsActivity.findViewById(R.id.floating_bottom_container);
        }
    }
}
