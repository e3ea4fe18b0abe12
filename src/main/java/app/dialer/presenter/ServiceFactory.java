/*
 * A Function0 whose invoke builds a new dialpad helper object chosen by kind, each wired to the
 * presenter's dialpadButtonHelper. The presenter's fields are read at invoke time, so they must be
 * set by then. Every call returns a fresh instance, and nothing is cached here.
 */
package app.dialer.presenter;

import app.callmessage2.CallMessageMenu;
import app.callmessage2.CallMessageMenuHolder;

import backup.BackupHelper;

import dialpad3.CarrierMatchState;
import dialpad3.DialpadBasePresenter;
import dialpad3.DialpadButtonPresenter;
import dialpad3.DialpadFenmeVanPresenter;
import dialpad3.DialpadKeypadPresenter;
import dialpad3.DialpadMenuPresenter;
import dialpad3.DialpadSearchBase;
import dialpad3.DialpadSearchImpl;
import dialpad3.DialpadSearchSwipeImpl;
import dialpad3.DialpadSimDelegate;

import kotlin.jvm.functions.Function0;

public final class ServiceFactory implements Function0 {
    /**
     * Kinds 0 to 10 map to fixed types. Any other value, including negatives, builds a
     * DialpadSearchBase.
     */
    public final int kind;
    public final DialpadPresenter presenter;

    public ServiceFactory(DialpadPresenter dialpadPresenter, int kind) {
        this.kind = kind;
        this.presenter = dialpadPresenter;
    }

    /**
     * The result is typed Object, so the caller casts it to the type that matches the kind it
     * passed.
     */
    @Override // function.Supplier2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new DialpadSimDelegate(this.presenter.dialpadButtonHelper);
            case 1:
                return new DialpadSearchSwipeImpl(this.presenter.dialpadButtonHelper);
            case 2:
                DialpadPresenter dialpadPresenter = this.presenter;
                // Kind 2 is the only branch that needs more than the button helper. It also builds
                // a BackupHelper from the presenter's activity and modelSet, so both must be ready
                // before invoke.
                return new DialpadMenuPresenter(dialpadPresenter.dialpadButtonHelper, new BackupHelper(dialpadPresenter.activity, dialpadPresenter.modelSet));
            case 3:
                return new DialpadFenmeVanPresenter(this.presenter.dialpadButtonHelper);
            case 4:
                return new CallMessageMenu(this.presenter.dialpadButtonHelper);
            case 5:
                return new CallMessageMenuHolder(this.presenter.dialpadButtonHelper);
            case 6:
                return new CarrierMatchState(this.presenter.dialpadButtonHelper);
            case 7:
                return new DialpadButtonPresenter(this.presenter.dialpadButtonHelper);
            case 8:
                return new DialpadKeypadPresenter(this.presenter.dialpadButtonHelper);
            case 9:
                return new DialpadBasePresenter(this.presenter.dialpadButtonHelper);
            case 10:
                return new DialpadSearchImpl(this.presenter.dialpadButtonHelper);
            default:
                // For example, both kind 11 and kind -1 land here.
                return new DialpadSearchBase(this.presenter.dialpadButtonHelper);
        }
    }
}
