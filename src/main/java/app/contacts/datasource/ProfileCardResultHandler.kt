/*
 * Turns the pair passed to onResult into one event on the subject. Kind 0 reports whether a
 * profile-card upsert produced any items, and any other kind emits a fetched ProfileCard. A
 * filterType of 1 is the success path. Every other value, and an empty upsert result, ends in
 * onError with a ContactListException whose message carries the filterType.
 */
package app.contacts.datasource

import com.samsung.android.sdk.mobileservice.social.datasync.ProfileCard
import social.sync.ResultCallback
import datasync.SyncItemHolder
import contacts.error.ContactListException
import app.query.ContactFilter
import reactive.Subject
import app.dialer.ActivityResultSubject
import text.ErrorMessages
import app.parcel4.StringFormatter

class ProfileCardResultHandler(val subject: Subject, val kind: Int) :
    ResultCallback {
    override fun onResult(`object`: ActivityResultSubject) {
        when (kind) {
            0 -> {
                val contactFilter = `object`.first as ContactFilter
                // A status of 1 means the request succeeded.
                if (contactFilter.filterType == 1) {
                    // A successful but empty result is reported as an error.
                    if ((`object`.second as List<*>).size > 0) {
                        subject.onNext(true)
                        return
                    }
                    subject.onError(ContactListException(StringFormatter.appendCode(contactFilter.filterType, "can't upsert ProfileCard : ", " - ").append("empty result").toString()))
                    return
                }
                // For a failed upsert, the filterValue is appended after the prefix and code built
                // by appendCode, so the message also carries the filter's value.
                val stringBuilder = StringFormatter.appendCode(contactFilter.filterType, "can't upsert ProfileCard : ", " - ")
                stringBuilder.append(contactFilter.filterValue)
                subject.onError(ContactListException(stringBuilder.toString()))
            }

            else -> {
                val contactFilter = `object`.first as ContactFilter
                if (contactFilter.filterType == 1) {
                    val items = `object`.second as List<*>
                    if (items.size > 0) {
                        // Only the first item is used; the casts expect a SyncItemHolder wrapping
                        // a ProfileCard, and any other type throws ClassCastException.
                        val profileCard = (items[0] as SyncItemHolder).item as ProfileCard
                        subject.onNext(profileCard)
                        return
                    } else {
                        // Unlike the upsert branch, an empty fetch is not an error: a blank
                        // ProfileCard is emitted instead.
                        subject.onNext(ProfileCard())
                        return
                    }
                }
                // This message comes from ErrorMessages.withCode and, unlike the upsert failure,
                // includes no filterValue.
                subject.onError(ContactListException(ErrorMessages.withCode(contactFilter.filterType, "can't get ProfileCard : ")))
            }
        }
    }
}
