package app.tab;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import app.Logger2;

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
        Boolean bool = (Boolean) obj;
        // Kind 0 logs a SIM state change and any other kind a carrier feature change. Both rerun
        // the same VVM config check.
        switch (i) {
            case 0:
                Logger2.info("TabPresenter", "simStateChanged");
                this.presenter.checkVvmConfigChanged();
                break;
            default:
                Logger2.info("TabPresenter", "Carrier feature changed");
                this.presenter.checkVvmConfigChanged();
                break;
        }
        return Unit.INSTANCE;
    }
}
