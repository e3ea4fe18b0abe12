package core

import app.contacts.speeddial2.ContactsTaskHandler
import contacttask.ContactTaskFactory

/**
 * Models the dialer's call-log view holder is built from (DialerDependencies.createCallLogViewHolder). The record slot is
 * the recent-search keyword model: the search list helper reads it back as a ContactsTaskHandler
 * (BelveRoRecyclerViewPresenterHelper, model.recordSubscription) and dispose3 type-checks it as a ContactTask.
 */
object CoreModels {
    @JvmStatic
    fun createRecordModel(): ContactsTaskHandler = ContactTaskFactory.create()
}
