/*
 * Handles a tap on the scroll index by mapping the tapped position to a section and then loading
 * that section's data in the background. Each section's count is subtracted from the position
 * until the remainder goes negative, and that gives the section. An IndexOrIdTask then runs on the
 * io scheduler, and its result or error arrives on the main thread through callbacks bound to this
 * presenter and the controller. Tapping the same position again hides the index and loads nothing.
 */
package contactlist.presenter;

import app.Logger2;
import app.dispatch.Schedulers;
import app.contacts.datasource.TaskRunnable;
import app.contacts5.ContactsHelper;
import app.dialer.dispatch.CallbackDispatcher;
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;
import contactlist.ContactListUiModel;
import core.rx.CompositeDisposable;
import app.contacts.list.IndexScrollController;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableFromCallable;
import io.reactivex.rxjava3.core.Flowable;

public final class ChnIndexDataLoader extends IndexScrollPresenter {
    /**
     * Starts at 0 as an int default, so a first tap on position 0 hides the index instead of
     * loading.
     */
    public int lastPosition;
    public CompositeDisposable disposables = new CompositeDisposable();

    public ChnIndexDataLoader(ContactListView view, int presenterType, ContactListDataHelper listState, ContactsHelper scheduler, ContactListUiModel model) {
        super(view, presenterType, listState, scheduler, model);
    }

    @Override
    public final void dispose() {
        this.disposables.clear();
        super.dispose();
    }

    @Override
    public final void onIndexSelected(int i, IndexScrollController indexScrollController) {
        String str = "ContactListChnIndexDataLoaderHelper";
        Logger2.debug(str, "ChnIndex-loadChnIndexData");
        int sectionIndex = -1;
        if (i == this.lastPosition) {
            indexScrollController.hideIndex();
            return;
        }
        this.lastPosition = i;
        // A leading item takes up position 0, so it is skipped. With counts {3,2}, a leading item
        // and i=5, remaining is 4, then 1 after section 0 and -1 after section 1, so sectionIndex
        // is 1. A position past all counts leaves sectionIndex at -1.
        int remaining = this.model.hasLeadingItem ? i - 1 : i;
        // Find the section that contains the position
        int section = 0;
        while (section < this.counts.length) {
            remaining -= this.counts[section];
            if (remaining < 0) {
                sectionIndex = section;
                break;
            }
            section++;
        }
        // Dropping the earlier subscription means a slow earlier lookup cannot deliver after a
        // newer tap.
        this.disposables.clear();
        Flowable single = new FlowableFromCallable(new IndexOrIdTask(this, sectionIndex, i));
        int bufferSize = Flowable.bufferSize();
        this.disposables.add(single.subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new CallbackDispatcher(this, 3, indexScrollController), new app.search.listener.CallbackDispatcher(7, this), new TaskRunnable(5, this)));
    }
}
