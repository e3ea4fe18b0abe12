package app.contacts.list2

// Two dead reads of ContactListTask kind 2 (values thrown away; no source of that name exists in this
// tree); moved aside unchanged.
internal class ContactListTaskLegacyMembers(val editableRegistry: ContactsComponents) {
    fun run() {
                        editableRegistry.activityDataSource
                        editableRegistry.contentObserverSource
    }
}
