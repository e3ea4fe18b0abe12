/*
 * Maps a scroll position in the contact list to a section of the index and loads that section's
 * data away from the main thread. onScrollEvent finds the section from the inherited indexCounts,
 * then runs an IndexLoadTask on the io scheduler and delivers its result to the scroll controller
 * on the main thread. disposables2 holds only the current load: each new position clears the
 * previous one, and dispose clears it before the parent's own cleanup.
 */
package app.contactlist2;

import app.Logger2;

import app.contacts.list.ChnIndexScrollController;
import app.contacts.list.IndexScrollHolder;

import app.contacts.list2.ContactListUiModel;
import app.contacts.list2.DelegatingCallbackAdapter;

import app.data.ContactLoadHandler;

import app.dialer.dispatch.TaskRunner;

import app.dispatch.Schedulers;

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class ChnIndexDataLoader extends IndexScrollPresenter {
    public CompositeDisposable disposables2 = new CompositeDisposable();
    /**
     * The last position a load was started for; it starts at 0.
     */
    public int lastPosition;

    @Override
    public final void dispose() {
        this.disposables2.clear();
        super.dispose();
    }

    @Override
    public final void onScrollEvent(int currentPosition, ChnIndexScrollController chnIndexScrollController) {
        CompositeDisposable disposables = this.disposables2;
        Logger2.debug("ContactListChnIndexDataLoaderHelper", "ChnIndex-loadChnIndexData");
        // A repeat of the same position starts no load. It only shows the letter on the
        // controller's scroll state, if it has one. Because lastPosition starts at 0, a first
        // event at position 0 also takes this path.
        if (currentPosition == this.lastPosition) {
            IndexScrollHolder indexScrollHolder = chnIndexScrollController.scrollState;
            if (indexScrollHolder != null) {
                indexScrollHolder.showLetter();
                return;
            }
            return;
        }
        this.lastPosition = currentPosition;
        int remaining;
        // A header row takes position 0, so it is not counted against any section.
        if (this.state.hasHeader) {
            remaining = currentPosition - 1;
        } else {
            remaining = currentPosition;
        }
        // Section counts are subtracted until the remainder goes negative, and that section holds
        // the row. Example: counts {3, 5}, no header, position 4: 4-3=1, then 1-5=-4, so section
        // 1. A position past all the sections leaves -1.
        int sectionIndex = -1;
        int section = 0;
        while (true) {
            int[] counts = this.indexCounts;
            if (section >= counts.length) {
                break;
            }
            remaining -= counts[section];
            if (remaining < 0) {
                sectionIndex = section;
                break;
            }
            section++;
        }
        // Clearing first disposes any load still running for an earlier position, so only the
        // newest result reaches the controller.
        disposables.clear();
        IndexLoadTask indexLoadTask = new IndexLoadTask(this, sectionIndex, currentPosition, 0);
        int bufferSize = Flowable.bufferSize();
        Flowable source = Flowable.fromCallable(indexLoadTask);
        this.schedulers.getClass();
        DelegatingCallbackAdapter delegatingCallbackAdapter = new DelegatingCallbackAdapter(this, chnIndexScrollController);
        ContactLoadHandler contactLoadHandler = new ContactLoadHandler(12, this);
        // The work runs on the io scheduler, and its value, error and completion go to the three
        // handlers, in that order, on the main thread.
        disposables.add(source.subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(delegatingCallbackAdapter, contactLoadHandler, new TaskRunner(26, this)));
    }

    public ChnIndexDataLoader(ContactListView contactListFragment, ContactListDataManager contactListDataManager, Schedulers schedulers, ContactListUiModel contactListUiModel) {
        super(contactListFragment, contactListDataManager, schedulers, contactListUiModel);
    }
}
