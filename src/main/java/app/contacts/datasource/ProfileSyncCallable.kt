package app.contacts.datasource

import app.Logger2 as Logger
import app.factory.MobileServiceAction
import java.util.concurrent.Callable
import io.reactivex.rxjava3.subjects.CompletableSubject
import io.reactivex.rxjava3.subjects.SingleSubject
import app.factory.CacheKey as SessionContainer

/**
 * Each task holds the session container lock, which the profile update in DataTaskCallable also
 * takes, so these calls never interleave.
 */
class ProfileSyncCallable(
    @JvmField val sessionContainer: SessionContainer,
    @JvmField val owner: app.factory.MobileServiceDataSource,
    @JvmField val taskType: Int
) : Callable<Any?> {
    override fun call(): Any? = when (taskType) {
        // The three requests are the kept data source's own (app.factory.MobileServiceAction, on the
        // vendor SDK stand-in); each kind hands the subject it returns to the matching action kind.
        0 -> synchronized(sessionContainer) {
            // Deletion sends a single empty profile card. The subject is returned before the
            // callback completes.
            val subject = CompletableSubject.create()
            MobileServiceAction(sessionContainer, owner, 0).invoke(subject)
            subject
        }
        1 -> synchronized(sessionContainer) {
            // The update-sync request (the social service's requestSync, which the code sent through
            // an inlined binder call) is MobileServiceAction kind 3, the buddy sync request.
            val subject = CompletableSubject.create()
            try {
                MobileServiceAction(sessionContainer, owner, 3).invoke(subject)
            } catch (e: RuntimeException) {
                // Errors are logged and signalled on the subject instead of propagating, so the subject is still returned.
                Logger.error("MobileServiceDataSource", "requestSync failed: $e")
                subject.onError(e)
            }
            subject
        }
        else -> synchronized(sessionContainer) {
            val subject = SingleSubject.create<Any>()
            MobileServiceAction(sessionContainer, owner, 2).invoke(subject)
            subject
        }
    }
}
