/*
 * Sends contact ids to a ContactListDataSource's profileSource. Kind 0 expands an id into its
 * linked ids and passes each one to a kind 1 dispatcher, and any other kind hands the id straight
 * to handleId.
 */
package app.contactdata;

import java.util.function.Consumer;

public final class ContactIdDispatcher implements Consumer {
    public final int kind;
    public final ContactListDataSource model;

    public ContactIdDispatcher(ContactListDataSource contactListDataSource, int kind) {
        this.kind = kind;
        this.model = contactListDataSource;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        Long id = (Long) obj;
        switch (this.kind) {
            case 0:
                ContactListDataSource contactListDataSource = this.model;
                // Only the ids returned by getLinkedIds reach handleId, so the original id is
                // handled only if that list includes it.
                contactListDataSource.profileSource.getLinkedIds(id).forEach(new ContactIdDispatcher(contactListDataSource, 1));
                return;
            default:
                this.model.profileSource.handleId(id);
                return;
        }
    }
}
