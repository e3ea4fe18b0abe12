package groupchange

import android.net.Uri
import android.provider.ContactsContract
import contactobserver.ContactObserver
import io.reactivex.rxjava3.core.Observable

/** Reports changes of the contact groups (a custom list is kept as a group). */
class GroupChangeSource(@JvmField val contactObserver: ContactObserver) {

    /** Emits the changed uri for every change under ContactsContract.Groups. */
    fun observeGroupChanges(): Observable<Uri> =
        contactObserver.observe(ContactsContract.Groups.CONTENT_URI, true)
}
