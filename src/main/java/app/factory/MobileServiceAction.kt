/*
 * Carries out one mobile service request per invoke call, chosen by kind and run against the given
 * session, and reports the outcome through the Rx subject passed as the argument. Kinds 0 and 2 go
 * through MobileServiceDataSource.getDataSyncApi with a one-item SyncDataList holding an empty
 * ProfileCard. Kind 1 uses SocialApi and any other kind uses BuddyApi, both with a
 * ServiceOffListener. Kind 2 hands its SingleSubject to ProfileCardCallback kind 0. A failure to
 * obtain an api is thrown as IntentException instead of being sent to the subject.
 */
package app.factory

import app.Logger2
import app.intent.error.IntentException
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsActionConsumer
import com.samsung.android.sdk.mobileservice.social.buddy.BuddyApi
import com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData as ProfileCard
import com.samsung.android.sdk.mobileservice.social.datasync.SyncDataList
import io.reactivex.rxjava3.subjects.CompletableSubject
import io.reactivex.rxjava3.subjects.SingleSubject

class MobileServiceAction : (Any?) -> Any {
    val kind: Int
    val session: CacheKey

    /**
     * This constructor always selects kind 0.
     */
    constructor(dataSource: MobileServiceDataSource, session: CacheKey) {
        this.kind = 0
        this.session = session
    }

    constructor(session: CacheKey, dataSource: MobileServiceDataSource, kind: Int) {
        this.kind = kind
        this.session = session
    }

    /**
     * The argument must be the subject type its kind expects, or the cast throws
     * ClassCastException. That is a SingleSubject for kind 2 and a CompletableSubject for every
     * other kind. The return value is always Unit.
     */
    override fun invoke(obj: Any?): Any {
        when (kind) {
            0 -> {
                val subject = obj as CompletableSubject
                Logger2.info("MobileServiceDataSource", "deleteProfileCard")
                val profileCard = ProfileCard()
                val syncDataListObj = SyncDataList(listOf(profileCard))
                MobileServiceDataSource.getDataSyncApi(session).D(syncDataListObj, ImsActionConsumer(11, subject))
            }
            1 -> {
                val subject = obj as CompletableSubject
                Logger2.debug("MobileServiceDataSource", "service Off: $session, serviceId: 2")
                val requestResult = MobileServiceDataSource.getSocialApi(session).I(ServiceOffListener(session, subject))
                // Any result other than 1 fails the subject, and -7 gets its own reason text. For
                // example, result 3 gives the reason "requestResult: 3".
                if (requestResult != 1) {
                    val reason = if (requestResult == -7) {
                        "not supported by agent version"
                    } else {
                        "requestResult: $requestResult"
                    }
                    val message = "can't request service deactivation: $session, serviceId: 2, $reason"
                    Logger2.error("MobileServiceDataSource", message)
                    subject.onError(IntentException(0, null, message))
                }
                Logger2.info("MobileServiceDataSource", "request disable service: $session, serviceId: 2")
            }
            2 -> {
                val subject = obj as SingleSubject<*>
                Logger2.info("MobileServiceDataSource", "request update sync: $session")
                val profileCard = ProfileCard()
                val syncDataListObj = SyncDataList(ArrayList(listOf(profileCard)))
                MobileServiceDataSource.getDataSyncApi(session).E(syncDataListObj, ProfileCardCallback(subject, 0))
            }
            else -> {
                val subject = obj as CompletableSubject
                Logger2.info("MobileServiceDataSource", "request update sync: $session")
                val buddyApi: BuddyApi
                try {
                    buddyApi = BuddyApi(session.token, "BuddyApi")
                    // Any failure while creating BuddyApi or calling l turns into a thrown
                    // IntentException. buddyApi is used below only after both steps succeed.
                    buddyApi.l(0, 2, 1)
                } catch (e: Exception) {
                    Logger2.error("MobileServiceDataSource", "getBuddyApi: ${e.message}: $session")
                    throw IntentException(0, null, "can't get BuddyApi: $e")
                }
                buddyApi.D(ServiceOffListener(session, subject))
            }
        }
        return Unit
    }
}
