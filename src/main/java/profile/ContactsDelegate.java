/*
 * Answers matches(int, int) by passing both ints to the store of the model's raw contact source
 * and returning its answer.
 */
package profile;

public final class ContactsDelegate {
    public final ContactSaveModel dataSource;

    public ContactsDelegate(ContactSaveModel contactSaveModel) {
        this.dataSource = contactSaveModel;
    }

    public final boolean matches(int i, int i2) {
        return this.dataSource.rawContactSource.store.matches(i, i2);
    }
}
