package profile;

import accounttype.model.AccountTypeModel;
import accounttype.model.SimModel;
import app.Logger2;
import app.contact.load.ContactDataSource;
import contacts.delta.RawContactDelta;
import contacts.delta.ContactDeltaList;
import app.contact.load.SaveResult;
import app.contact.load.SaveResultType;
import app.contact.repository.SimDataRepository;
import app.settings.SuspendMarker;
import contact.primary.PrimaryContactResolver;
import contactwrite.ContactSaveDelegate;

public final class ContactSaver {
    public final ContactSaveStrategy localSaver;
    public final SimModel profileStore;
    public final ContactSaveDelegate saver;
    public final ContactSaveStrategy remoteSaver;

    public ContactSaver(PrimaryContactResolver primaryContactResolver, ContactSaveDelegate contactSaveDelegate, ContactSaveStrategy contactSaveStrategy, ContactSaveStrategy contactSaveStrategy2, SimModel simModel, SuspendMarker suspendMarker, SimDataRepository simDataRepository) {
        this.saver = contactSaveDelegate;
        this.localSaver = contactSaveStrategy;
        this.remoteSaver = contactSaveStrategy2;
        this.profileStore = simModel;
    }

    /**
     * The local saver is used only for a loading source whose first raw contact is not local when
     * a Samsung account exists; everything else goes to the remote saver. A failed result is
     * reclassified: without data, NOT_ENOUGH_EF_EXT1 is kept and anything else becomes
     * NO_CONTENT_TO_SAVE, and with data it becomes UNKNOWN.
     */
    public final SaveResult saveContact(ContactDataSource contactDataSource) {
        SaveResult saveResult;
        // When isLoading is set, viewRequests must hold at least one raw contact, because its
        // first entry is read.
        if (!contactDataSource.isLoading || ((RawContactDelta) ((ContactDeltaList) contactDataSource.viewRequests).get(0)).isLocal() || !((AccountTypeModel) this.profileStore).hasElsaNor()) {
            saveResult = this.remoteSaver.saveContact(contactDataSource);
        } else {
            Logger2.debug("ContactSaveModel", "Save Samsung Profile");
            saveResult = this.localSaver.saveContact(contactDataSource);
        }
        if (!saveResult.success) {
            if (saveResult.data == null) {
                SaveResultType saveResultType = saveResult.type;
                SaveResultType saveResultType2 = SaveResultType.NOT_ENOUGH_EF_EXT1;
                if (saveResultType != saveResultType2) {
                    saveResultType2 = SaveResultType.NO_CONTENT_TO_SAVE;
                }
                saveResult.type = saveResultType2;
            } else {
                saveResult.type = SaveResultType.UNKNOWN;
            }
        }
        Logger2.info("ContactSaveModel", "saveContact result : " + saveResult);
        return saveResult;
    }
}
