package app.contacts.datasource

import android.os.Parcel
import android.os.RemoteException
import callback.CompletionCallback
import app.Logger2 as Logger
import connection.ServiceConnector
import dispatch.CallbackDispatcher
import errors.ErrorHandler
import java.util.concurrent.Callable
import social.sync.PhotoUpdateRequest
import social.sync.SyncRequest
import serviceerror.MobileServiceException
import social.SocialServiceProxy
import social.SocialServiceStub
import socialcallback.SyncCallbackBinder
import subject.CompletionSubject
import subject.ResultSubject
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
        0 -> synchronized(sessionContainer) {
            Logger.info("MobileServiceDataSource", "deleteProfileCard")
            val subject = CompletionSubject()
            // Deletion sends a single empty PhotoUpdateRequest. The subject is returned before the
            // callback completes.
            val request = SyncRequest(listOf(PhotoUpdateRequest()))
            MobileServiceDataSource.getProfileClient(sessionContainer)
                .deleteProfileCard(request, CompletionCallback(3, subject))
            subject
        }
        1 -> synchronized(sessionContainer) {
            Logger.info("MobileServiceDataSource", "request update sync: $sessionContainer")
            val subject = CompletionSubject()
            val sync = MobileServiceDataSource.getSyncClient(sessionContainer)
            val callback = CallbackDispatcher(sessionContainer, 1, subject)
            sync.log("requestSync ")
            // If the version check fails, no request is sent and the subject is returned as is.
            if (sync.isVersionSupported(1110000000)) {
                try {
                    val service = (sync.connector as ServiceConnector).getSocialService()
                    val binder = SyncCallbackBinder(sync, callback)
                    val proxy = service as SocialServiceProxy
                    // Direct binder call: interface token, request code 2, callback binder
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    // The parcels are recycled in finally, even when transact or readException
                    // throws.
                    try {
                        data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial")
                        data.writeInt(2)
                        data.writeStrongBinder(binder)
                        if (!proxy.remote.transact(109, data, reply, 0)) {
                            SocialServiceStub.defaultCode
                        }
                        // readException rethrows an exception from the remote side, which is then
                        // handled by the catches below.
                        reply.readException()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                } catch (e: RemoteException) {
                    // Errors go to ErrorHandler instead of propagating, so the subject is still
                    // returned.
                    ErrorHandler.handle(e)
                } catch (e: NullPointerException) {
                    ErrorHandler.handle(e)
                } catch (e: MobileServiceException) {
                    ErrorHandler.handle(e)
                }
            }
            subject
        }
        else -> synchronized(sessionContainer) {
            Logger.info("MobileServiceDataSource", "request update sync: $sessionContainer")
            val request = SyncRequest(ArrayList(listOf(PhotoUpdateRequest())))
            val subject = ResultSubject()
            MobileServiceDataSource.getProfileClient(sessionContainer)
                .syncProfileCard(request, ProfileResultCallback(subject, 1))
            subject
        }
    }
}
