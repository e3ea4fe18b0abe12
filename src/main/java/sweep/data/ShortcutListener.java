package sweep.data;

import app.columns.DataKind;
import app.contact.update.Callee;
import app.contacts.callbacks.ContactDataSource;

/**
 * What the phone-number chooser (PhoneDisambiguationDialogFragment and its PhoneItemAdapter) asks
 * of its host, under the chooser's names, over the list presenter's callbacks: make the picked row
 * the contact's default number, place the call to the picked number, and give the data kind that
 * labels a row of an account type.
 */
public interface ShortcutListener extends ContactDataSource {
    default void onSetPrimary(long dataId) {
        onRowDeleted(dataId);
    }

    default void onCallee(Callee callee) {
        bindRequest(callee);
    }

    default DataKind getDataKind(String accountType, String mimeType) {
        return openSession(accountType, mimeType);
    }
}
