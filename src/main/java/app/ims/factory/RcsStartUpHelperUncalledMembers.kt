package app.ims.factory

import android.os.Parcel
import app.cache.KeyDigestUpdater
import app.gms.RemoteCallHandler
import app.menu.MenuCallback
import androidx.appcompat.view.menu.MenuBuilder
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate
import app.selection.IdMapper
import app.stream.StreamSubscription
import app.tasks.TaskResultSource
import people.contactssync.ContactsSyncCallback
import people.contactssync.ContactsSyncClient
import people.contactssync.ContactsSyncService
import people.contactssync.ParcelCodecs
import java.security.MessageDigest

// RcsStartUpHelper roles that nothing in this tree uses: the GMS contacts-sync request (its client exists
// nowhere), the RxJava request-max consumer and always-true predicate (Preconditions' stateA-C are never
// read), the menu presenter callback, the id mapper and the cache-key updater. Moved unchanged.
internal class RcsStartUpHelperUncalledMembers : MenuCallback, IdMapper, RemoteCallHandler,
    KeyDigestUpdater, Consumer<Any?>, Predicate<Any?> {

    /**
     * Sends transaction 224704 to the contacts sync service with a callback built from 1 that
     * completes taskResult. The interface token must match the remote descriptor, or the service
     * rejects the parcel. A RemoteException is not caught here and reaches the caller.
     */
    override fun accept(client: Any?, result: Any?) {
        val gmsClient: com.google.android.gms.common.internal.a_2 = client as ContactsSyncClient
        val taskResult = result as TaskResultSource
        val service = gmsClient.q() as ContactsSyncService
        val callback = ContactsSyncCallback(1, taskResult)
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken("com.google.android.gms.people.contactssync.internal.IContactsSyncThirdPartyService")
        val classLoader = ParcelCodecs.classLoader
        parcel.writeStrongBinder(callback)
        service.send(parcel, 224704)
    }

    /**
     * Long.MAX_VALUE requests unbounded demand, so the subscription is never throttled.
     */
    override fun accept(value: Any?) {
        (value as StreamSubscription).request(Long.MAX_VALUE)
    }

    override fun onCloseMenu(menu: MenuBuilder?, allMenusAreClosing: Boolean) {}

    /**
     * Every id maps to -1.
     */
    override fun map(id: Long): Long {
        return -1L
    }

    override fun update(keyBytes: ByteArray?, value: Any?, digest: MessageDigest?) {}

    /**
     * Accepts every value, null included.
     */
    override fun test(value: Any?): Boolean {
        return true
    }

    override fun onOpenSubMenu(menu: MenuBuilder?): Boolean {
        return false
    }

}
