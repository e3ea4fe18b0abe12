/*
 * Saves a contact through one of two strategies and rewrites the error of a failed result. The
 * constructor keeps the save delegate, both strategies and the SimModel. Both the chosen
 * strategy's result and its final error are logged.
 */
package profile;

import accounttype.model.AccountTypeModel;
import accounttype.model.SimModel;
import app.Logger2;
import app.contact.load.ContactDataSource;
import contacts.delta.RawContactDelta;
import contacts.delta.ContactDeltaList;
import contacts.delta.ContactSaveError;
import contacts.delta.ContactSaveResult;
import app.contact.repository.SimDataRepository;
import app.settings.SuspendMarker;
import contact.primary.PrimaryContactResolver;
import app.contacts.save.ContactSaveDataSource;

public final class ContactSaver {
    public final ContactSaveStrategy localSaver;
    public final SimModel profileStore;
    public final ContactSaveDataSource saver;
    public final ContactSaveStrategy remoteSaver;

    public ContactSaver(PrimaryContactResolver primaryContactResolver, ContactSaveDataSource contactSaveDelegate, ContactSaveStrategy contactSaveStrategy, ContactSaveStrategy contactSaveStrategy2, SimModel simModel, SuspendMarker suspendMarker, SimDataRepository simDataRepository) {
        this.saver = contactSaveDelegate;
        this.localSaver = contactSaveStrategy;
        this.remoteSaver = contactSaveStrategy2;
        this.profileStore = simModel;
    }

    /**
     * A raw contact on the phone's own account (no account type, or AccountTypeModel's phone account type):
     * RawContactDelta has no "local" member, so the account type it holds is read here.
     */
    private static boolean isLocalAccount(RawContactDelta delta) {
        String type = delta.getAccountType();
        return type == null || AccountTypeModel.PHONE_ACCOUNT_TYPE.equals(type);
    }

    public final ContactSaveResult saveContact(ContactDataSource contactDataSource) {
        ContactSaveResult saveResult;
        // localSaver runs only when isLoading is true, the first raw contact is not on the phone
        // account, and hasElsaNor is true; every other case uses remoteSaver. get(0) is reached
        // only when isLoading is true, so the delta list must then hold at least one entry.
        if (!contactDataSource.isLoading || isLocalAccount((RawContactDelta) ((ContactDeltaList) contactDataSource.viewRequests).get(0)) || !((AccountTypeModel) this.profileStore).hasElsaNor()) {
            saveResult = this.remoteSaver.saveContact(contactDataSource);
        } else {
            Logger2.debug("ContactSaveModel", "Save Samsung Profile");
            saveResult = this.localSaver.saveContact(contactDataSource);
        }
        // Successful results are returned unchanged. For a failure without a lookupUri,
        // NOT_ENOUGH_EF_EXT1 is kept and any other error becomes NO_CONTENT_TO_SAVE. Example: a
        // failure with error UNKNOWN and no lookupUri ends as NO_CONTENT_TO_SAVE. A failure that
        // has a lookupUri always becomes UNKNOWN.
        if (!saveResult.isSuccess) {
            if (saveResult.lookupUri == null) {
                ContactSaveError saveResultType = saveResult.error;
                ContactSaveError saveResultType2 = ContactSaveError.NOT_ENOUGH_EF_EXT1;
                if (saveResultType != saveResultType2) {
                    saveResultType2 = ContactSaveError.NO_CONTENT_TO_SAVE;
                }
                saveResult.error = saveResultType2;
            } else {
                saveResult.error = ContactSaveError.UNKNOWN;
            }
        }
        Logger2.info("ContactSaveModel", "saveContact result : " + saveResult);
        return saveResult;
    }
}
