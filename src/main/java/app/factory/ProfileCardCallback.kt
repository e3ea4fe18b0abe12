/*
 * Turns a data sync result into a signal on the waiting SingleSubject. Kind 0 emits the fetched
 * profile card, and any other kind emits true for a successful upsert. Result code 1 counts as
 * success, and every other code becomes an IntentException on the subject.
 */
package app.factory

import app.intent.error.IntentException
import app.util5.TaggedHolder
import com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData as ProfileCard
import com.samsung.android.sdk.mobileservice.social.datasync.ResultCallback
import com.samsung.android.sdk.mobileservice.social.datasync.SyncDataEntry
import dialer.presenter.ResultCode
import io.reactivex.rxjava3.subjects.SingleSubject

class ProfileCardCallback(val subject: SingleSubject<*>, val kind: Int) : ResultCallback {

    /**
     * result.first must be a ResultCode and result.second an ArrayList, or the casts throw
     * ClassCastException.
     */
    override fun onResult(result: TaggedHolder) {
        when (kind) {
            0 -> {
                val resultCode = result.first as ResultCode
                val profileCardList = result.second as ArrayList<*>
                if (resultCode.code == 1) {
                    // With code 1, an empty list still succeeds with a new empty ProfileCard. When
                    // several entries arrive, only the first one is used.
                    if (profileCardList.size > 0) {
                        val profileCard = (profileCardList[0] as SyncDataEntry).item as ProfileCard
                        @Suppress("UNCHECKED_CAST")
                        (subject as SingleSubject<ProfileCard>).onSuccess(profileCard)
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        (subject as SingleSubject<ProfileCard>).onSuccess(ProfileCard())
                    }
                } else {
                    subject.onError(IntentException(0, null, "can't get ProfileCard : ${resultCode.code}"))
                }
            }
            else -> {
                val resultCode = result.first as ResultCode
                if (resultCode.code == 1) {
                    val list = result.second as ArrayList<*>
                    // Here an empty list is an error even with code 1. For example, code 1 with no
                    // entries gives "can't upsert ProfileCard : 1 - empty result".
                    if (list.size > 0) {
                        @Suppress("UNCHECKED_CAST")
                        (subject as SingleSubject<Boolean>).onSuccess(true)
                    } else {
                        subject.onError(IntentException(0, null, "can't upsert ProfileCard : ${resultCode.code} - empty result"))
                    }
                } else {
                    subject.onError(IntentException(0, null, "can't upsert ProfileCard : ${resultCode.code} - ${resultCode.message}"))
                }
            }
        }
    }
}
