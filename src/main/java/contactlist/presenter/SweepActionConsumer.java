/*
 * Routes RxJava results to SweepActionPresenterHelper. Kind 0 passes loaded SweepActionData to
 * onLoadSweepActionData, and any other kind treats the value as a Throwable and logs its message
 * as an error.
 */
package contactlist.presenter;

import app.Logger2;
import com.samsung.android.dialtacts.model.data.SweepActionData;
import io.reactivex.rxjava3.functions.Consumer;

public final class SweepActionConsumer implements Consumer {
    public final int kind;
    public final SweepActionPresenterHelper presenter;

    public SweepActionConsumer(SweepActionPresenterHelper sweepActionPresenterHelper, int i) {
        this.kind = i;
        this.presenter = sweepActionPresenterHelper;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                presenter.onLoadSweepActionData((SweepActionData) obj);
                return;
            default: {
                // Any kind other than 0 expects a Throwable; another type throws
                // ClassCastException.
                Throwable th = (Throwable) obj;
                Logger2.error("ContactListPresenter.ContactListSweepActionPresenterHelper", th.getMessage());
                return;
            }
        }
    }
}
