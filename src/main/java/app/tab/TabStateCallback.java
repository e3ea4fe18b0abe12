/*
 * Callback that logs which change fired and asks TabPresenter to refresh if its configuration
 * changed. Kind 0 logs a SIM state change, and any other kind logs a carrier feature change.
 */
package app.tab;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import app.Logger2;
import app.tabpresenter.TabPresenter;

public final class TabStateCallback implements Function1 {
    public final int kind;
    public final TabPresenter presenter;

    public TabStateCallback(TabPresenter tabPresenter, int kind) {
        this.kind = kind;
        this.presenter = tabPresenter;
    }

    @Override // functions.ValueCallback
    public final Object invoke(Object obj) {
        int i = this.kind;
        // The argument must be a Boolean or null, or the cast throws. Both branches refresh in the
        // same way whatever its value.
        Boolean bool = (Boolean) obj;
        switch (i) {
            case 0:
                Logger2.info("TabPresenter", "simStateChanged");
                TabPresenter.Companion.refreshIfConfigChanged(this.presenter);
                break;
            default:
                Logger2.info("TabPresenter", "Carrier feature changed");
                TabPresenter.Companion.refreshIfConfigChanged(this.presenter);
                break;
        }
        return Unit.INSTANCE;
    }
}
