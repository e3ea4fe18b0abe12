/*
 * Routes the contact-list loader's stream events to the loader, with one instance per kind. Used
 * as a Function, it always updates the index from the cursor's extras with the flag set to true
 * and then passes the same cursor on. Used as a Consumer, it handles provider status changes,
 * profile changes, the start and items of a fake load, load errors, and provider-busy updates. Any
 * other kind updates the index with the flag set to false.
 */
package contactlist.presenter;

import android.os.Bundle;
import app.Logger2;
import com.samsung.android.dialtacts.model.data.DataCursor;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

public final class ContactListDataLoaderConsumer implements Consumer, Function {
    public final int kind;
    public final ContactListDataLoader loader;

    public ContactListDataLoaderConsumer(ContactListDataLoader contactListDataLoader, int i) {
        this.kind = i;
        this.loader = contactListDataLoader;
    }

    /**
     * kind is not read here, so every instance maps in the same way, and the pass-through keeps
     * the cursor available downstream.
     */
    @Override
    public Object apply(Object obj) {
        DataCursor dataCursor = (DataCursor) obj;
        ContactListDataLoader contactListDataLoader = this.loader;
        contactListDataLoader.getClass();
        Bundle extras = dataCursor.cursor.getExtras();
        contactListDataLoader.mViewCallbacks.updateIndex(extras, dataCursor, true);
        return dataCursor;
    }

    @Override
    public void accept(Object obj) {
        int i = this.kind;
        ContactListDataLoader contactListDataLoader;
        Boolean bool;
        switch (i) {
            case 0:
                bool = (Boolean) obj;
                contactListDataLoader = this.loader;
                contactListDataLoader.getClass();
                Logger2.debug("ContactListPresenter.ContactListDataLoader", "provider status changed : " + bool);
                contactListDataLoader.updateProviderStatus();
                return;
            case 1: {
                // Unboxing throws a NullPointerException if a null Boolean arrives.
                boolean booleanValue = (Boolean) obj;
                contactListDataLoader = this.loader;
                contactListDataLoader.getClass();
                Logger2.debug("ContactListPresenter.ContactListDataLoader", "onProfileDataChanged " + booleanValue);
                if (booleanValue) {
                    // Runs only when the profile data actually changed.
                    contactListDataLoader.fakeQuery("");
                }
                return;
            }
            case 2:
                // Together with kind 3, this builds the cursor list for a fake load: it is emptied
                // first and then gets one cursor per emission, and FakeLoadCompleteAction applies
                // that list in mode 2.
                this.loader.listState.cursors.clear();
                return;
            case 3:
                DataCursor dataCursor = (DataCursor) obj;
                contactListDataLoader = this.loader;
                contactListDataLoader.getClass();
                Logger2.debug("ContactListPresenter.ContactListDataLoader", "onFakeLoadSubscribe");
                contactListDataLoader.listState.cursors.add(dataCursor);
                return;
            case 4:
                Throwable th = (Throwable) obj;
                this.loader.getClass();
                Logger2.error("ContactListPresenter.ContactListDataLoader", "onLoadError : " + th.getMessage());
                return;
            case 5:
                bool = (Boolean) obj;
                contactListDataLoader = this.loader;
                contactListDataLoader.getClass();
                Logger2.debug("ContactListPresenter.ContactListDataLoader", "retryGetProviderStatus isBusy : " + bool);
                // Forwards the busy flag so the view can switch its busy state.
                contactListDataLoader.view.onProviderBusyChanged(bool.booleanValue());
                return;
            default:
                DataCursor dataCursor2 = (DataCursor) obj;
                contactListDataLoader = this.loader;
                contactListDataLoader.getClass();
                Logger2.info("ContactListPresenter.ContactListDataLoader", "setIndexData setSeslIndexer");
                // Unlike apply, this passes false as the third argument.
                contactListDataLoader.mViewCallbacks.updateIndex(dataCursor2.cursor.getExtras(), dataCursor2, false);
                return;
        }
    }
}
