/*
 * Runs when a fake load finishes (kind 0) or to retry reading the provider status (any other
 * kind). For kind 0 it closes the fakeQuery trace section, sets fakeQueryPending, and prepares
 * list state by contact-list mode. Mode 2 applies the cursors collected during the fake load, and
 * mode 1 marks a header taken from source 0. It then starts the real load with loadData(null).
 */
package contactlist.presenter;

import android.os.Trace;
import app.Logger2;
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils;
import java.util.regex.Pattern;
import io.reactivex.rxjava3.functions.Action;

public final class FakeLoadCompleteAction implements Action {
    public final int kind;
    public final ContactListDataLoader loader;

    public FakeLoadCompleteAction(ContactListDataLoader contactListDataLoader, int i) {
        this.kind = i;
        this.loader = contactListDataLoader;
    }

    @Override
    public final void run() {
        ContactListDataLoader contactListDataLoader = this.loader;
        switch (this.kind) {
            case 0:
                contactListDataLoader.getClass();
                Logger2.debug("ContactListPresenter.ContactListDataLoader", "onFakeLoadComplete");
                Pattern pattern = ContactListUtils.pattern;
                Logger2.debug("ContactListUtils", "endAsyncSection fakeQuery");
                // Android matches async trace sections by name and cookie, so this closes only a
                // section begun as "fakeQuery" with cookie 1.
                Trace.endAsyncSection("fakeQuery", 1);
                contactListDataLoader.fakeQueryPending = true;
                ContactListDataHelper contactListDataHelper = contactListDataLoader.listState;
                int i = contactListDataHelper.contactListMode;
                if (i == 2) {
                    // These cursors are the ones that ContactListDataLoaderConsumer kinds 2 and 3
                    // cleared and then filled during the fake load.
                    contactListDataHelper.applyCursors(contactListDataHelper.cursors);
                } else if (i == 1) {
                    contactListDataHelper.headerSourceIndex = 0;
                    contactListDataHelper.hasHeader = true;
                }
                // Called after the mode-specific setup, so loadData runs with the cursors or
                // header state already in place; modes other than 1 and 2 go straight to it.
                contactListDataLoader.loadData(null);
                return;
            default:
                contactListDataLoader.retryGetProviderStatus();
                return;
        }
    }
}
