/*
 * One object plays several small roles, and the interface the caller uses picks the behaviour. It
 * can send a contacts-sync request through a parcel, map ids, create a ProvidedInstance, draw a
 * letter-tile default photo with a chosen background, pass sync-status events to an executor, or
 * open an HTTP GET connection. Apart from the index, which the constructors set, the roles share
 * no state, so they can be called in any order.
 */
package app.ims.factory

import android.os.Parcel
import android.os.RemoteException
import app.factory.ObjectFactory
import app.gms.RemoteCallHandler
import app.provider.ProvidedInstance
import app.selection.IdMapper
import app.tasks.TaskResultSource
import people.contactssync.ContactsSyncCallback
import people.contactssync.ContactsSyncClient
import people.contactssync.ContactsSyncService
import people.contactssync.ParcelCodecs
import people.contactssync.PeopleClient as ContactsSyncConfig
import android.os.Trace
import app.Logger2
import android.util.TypedValue
import android.widget.ImageView
import app.config.DeviceFeatures
import app.net.ConnectionResponse
import app.photo.DefaultImageProvider
import app.photo.DefaultImageRequest
import app.contacts.photo.LetterTileDrawable
import app.photo.background.TileBackgrounds
import app.sync.SyncStatusEvent
import app.sync.SyncStatusMonitor
import app.task.TaskRunnable
import app.gms.ValueListener
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

// ContactPhotoHelper members that nothing in this tree calls: the letter-tile default image (its provider
// interface exists nowhere), the sync-status listener (no monitor here), the no-argument constructor and the
// Also the GMS contacts-sync callback (its request builder exists nowhere), the id mapper and object factory roles.
// URL connection opener. Moved unchanged.
internal class ContactPhotoHelperUncalledMembers(@JvmField val index: Int) : ValueListener, DefaultImageProvider, IdMapper, RemoteCallHandler, ObjectFactory {

    /**
     * The parcel carries the interface token and the callback binder, and the service's send takes
     * it with a transaction code. A RemoteException is not thrown on; it is set on the task
     * result, so the caller sees the failure through that task.
     */
    override fun accept(client: Any?, result: Any?) {
        val gmsClient: com.google.android.gms.common.internal.a_2 = client as ContactsSyncClient
        val taskResult = result as TaskResultSource
        try {
            val service = gmsClient.q() as ContactsSyncService
            val callback = ContactsSyncCallback(0, taskResult)
            val parcel = Parcel.obtain()
            parcel.writeInterfaceToken("com.google.android.gms.people.contactssync.internal.IContactsSyncThirdPartyService")
            val classLoader = ParcelCodecs.classLoader
            parcel.writeStrongBinder(callback)
            service.send(parcel, 224702)
        } catch (e: RemoteException) {
            taskResult.setException(e)
        }
    }

    /**
     * Identity mapping: each id comes back unchanged.
     */
    override fun map(id: Long): Long {
        return id
    }

    override fun create(): Any {
        return ProvidedInstance()
    }

    /**
     * The letter tile takes its name, shape, contact id, type, identifier and style from the
     * request. The view's background is then chosen from the contact id and type, and the tile is
     * set as the image unless the first special id returns early.
     */
    override fun applyDefaultImage(view: ImageView, request: DefaultImageRequest, contactId: Long) {
        val context = view.context
        val drawable = LetterTileDrawable(context)
        drawable.displayName = request.displayName
        val value = TypedValue()
        val resources = context.resources
        // It starts at 1 and drops to 0 when the feature check is off or the C check on the
        // context is true. Only at 0 can the tinted backgrounds below be applied.
        var skipBackground = 1
        resources.getValue(2131165714, value, true)
        val scaleOffset = value.float
        // The tile scale is the request scale minus a float from resources; for example, a request
        // scale of 1.0 with a resource value of 0.1 gives 0.9.
        drawable.scale = request.scale - scaleOffset
        drawable.offset = request.offset
        val isCircular = request.isCircular
        drawable.setCircular(isCircular)
        drawable.contactId = contactId
        drawable.tileSize = context.resources.getDimensionPixelSize(2131165715)
        drawable.highlighted = false
        drawable.contactType = request.contactType
        drawable.grayscale = false
        drawable.identifier = request.identifier
        drawable.style = request.style
        Logger2.debug("LetterTileDefaultImageProvider", "contactId : $contactId")
        val displayName = request.displayName
        Logger2.debug("LetterTileDefaultImageProvider", "defaultImageRequest.displayName : $displayName")
        Trace.beginSection("applyDefaultImage")
        if (!DeviceFeatures.isFeatureEnabled() || com.bumptech.glide.d.C(view.context)) {
            skipBackground = 0
        }
        // This id gets a fixed image and background and returns before the tile is set. The single
        // endSection closes the outer section, so the trace stays balanced.
        if (contactId == 9223372034707292158L) {
            view.setImageResource(2131231141)
            view.setBackgroundResource(2131231337)
            Trace.endSection()
            return
        }
        // The special ids are tested before the contact type. For this id the background key is
        // 0L, so the background depends only on the display name.
        if (contactId == 9223372034707292159L && skipBackground == 0) {
            if (isCircular) {
                view.setBackgroundResource(TileBackgrounds.circularBackground(0L, displayName))
            } else {
                view.setBackgroundResource(TileBackgrounds.squareBackground(0L, displayName))
            }
        } else if (contactId == -1L && skipBackground == 0) {
            view.setBackgroundResource(2131231382)
        } else if (contactId == -2L && skipBackground == 0) {
            view.setBackgroundResource(2131231342)
        } else if (request.contactType == -1 && skipBackground == 0) {
            if (isCircular) {
                Trace.beginSection("ContactPhoto.setBackgroundResource")
                view.setBackgroundResource(TileBackgrounds.circularBackground(contactId, displayName))
                Trace.endSection()
            } else {
                Trace.beginSection("ContactPhoto.setBackgroundResource")
                view.setBackgroundResource(TileBackgrounds.squareBackground(contactId, displayName))
                Trace.endSection()
            }
        } else {
            // Every other case sets resource 0, which clears any background the view had before.
            Trace.beginSection("setBackgroundResource(0)")
            view.setBackgroundResource(0)
            Trace.endSection()
        }
        Trace.beginSection("ContactPhoto.setImageDrawable")
        view.setImageDrawable(drawable)
        Trace.endSection()
        // This closes the outer "applyDefaultImage" section opened before the background choice.
        Trace.endSection()
    }

    /**
     * The owner and the changed flag go into a TaskRunnable of kind 18, which runs on
     * SyncStatusMonitor's executor instead of inline.
     */
    override fun onValue(value: Any?) {
        val event = value as SyncStatusEvent
        val owner = event.owner
        val syncStatusChanged = event.syncStatusChanged
        SyncStatusMonitor.executor.execute(TaskRunnable(owner, 18, syncStatusChanged))
    }

    /**
     * The config argument is not kept; only the index is set, 8 here and 7 for the constructor
     * with no arguments.
     */
    constructor(config: ContactsSyncConfig) : this(8)

    constructor() : this(7) {
        ConcurrentHashMap<Any, Any>()
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun openGetConnection(url: String): ConnectionResponse {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            // connect() sends the request at once, so network failures come out here as an
            // IOException.
            connection.connect()
            return ConnectionResponse(connection)
        }
    }
}
