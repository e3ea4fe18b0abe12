/*
 * Runs one of two completion actions for ContactListDataLoader, chosen by type. Type 0 starts
 * loading. It subscribes to data changes, then builds a cursor stream that scans favorites as
 * items pass, collects them into a list on the io scheduler, and combines that list with search
 * changes through LoaderStarter, with the results going to the loader's taskRunner. Any other type
 * ends the fake query. It closes the trace section, sets needsFakeQuery, passes the collected
 * items to onCursorsLoaded for people-activity and phone lists, and then calls loadData.
 */
package app.contactlist2;

import android.os.Trace;

import app.Logger2;

import app.bootstrap.ContactUtils;
import app.bootstrap.ListType;

import app.contacts.list3.LoaderStarter;

import app.dialer.contacts.DialerUtils;

import app.dialer.controller.ForwardingDelegate;

import app.dispatch.Schedulers;

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

import java.util.regex.Pattern;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.core.BackpressureStrategy;

public final class ContactListStartRunnable implements Action {
    public final int type;
    public final ContactListDataLoader loader;

    public ContactListStartRunnable(ContactListDataLoader contactListDataLoader, int type) {
        this.type = type;
        this.loader = contactListDataLoader;
    }

    @Override
    public final void run() {
        int type = this.type;
        ContactListDataLoader contactListDataLoader = this.loader;
        switch (type) {
            case 0:
                contactListDataLoader.getClass();
                Logger2.debug("ContactListPresenter.ContactListDataLoader", "startLoader");
                contactListDataLoader.observeDataChanges();
                ContactListView contactListFragment = contactListDataLoader.contactListView;
                contactListFragment.getClass();
                Flowable cursorFlowable = contactListDataLoader.cursorFlowable;
                ContactListDataLoaderCallback callback = new ContactListDataLoaderCallback(contactListDataLoader, 5);
                cursorFlowable.getClass();
                // The type 5 callback scans each favorite cursor for ids as it passes through.
                Flowable chainedSource = cursorFlowable.doOnNext(callback);
                Single cursorSingle = chainedSource.toList();
                contactListDataLoader.schedulers.getClass();
                Single scheduledSingle = cursorSingle.subscribeOn(Schedulers.io());
                Flowable changes = contactListDataLoader.dataSource.getRepository().getContactListDataSource().searchHelper.observeChanges();
                ForwardingDelegate taskRunner = contactListDataLoader.taskRunner;
                // With the ERROR strategy, the created Flowable signals an error instead of
                // buffering when downstream cannot keep up.
                DialerUtils.subscribeToResults(Flowable.create(new LoaderStarter(contactListFragment, scheduledSingle, changes, 1), BackpressureStrategy.ERROR), taskRunner);
                return;
            default:
                Logger2.debug("ContactListPresenter.ContactListDataLoader", "onFakeLoadComplete");
                Pattern pattern = ContactUtils.namedEmailPattern;
                Logger2.debug("ContactListUtils", "endAsyncSection fakeQuery");
                // Trace pairs this end call with a begin call of the same name and cookie.
                Trace.endAsyncSection("fakeQuery", 1);
                contactListDataLoader.needsFakeQuery = true;
                ContactListDataManager contactListDataManager = contactListDataLoader.listState;
                ListType listType = contactListDataManager.listType;
                // Only these two list types receive the items the fake load collected into
                // selectedItems.
                if (listType == ListType.PEOPLE_ACTIVITY || listType == ListType.PHONE) {
                    contactListDataManager.onCursorsLoaded(contactListDataManager.selectedItems);
                }
                contactListDataLoader.loadData(null);
                return;
        }
    }
}
