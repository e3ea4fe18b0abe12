package app.ims.factory

import android.graphics.fonts.Font
import android.graphics.fonts.FontFamily
import android.graphics.fonts.FontStyle
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.os.Trace
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.Logger2
import app.config.DeviceFeatures
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.data.DataRow
import app.data.select.DataRowSelector
import app.factory.ObjectFactory
import app.gms.RemoteCallHandler
import app.gms.ValueListener
import app.net.ConnectionResponse
import app.photo.DefaultImageProvider
import app.photo.DefaultImageRequest
import app.contacts.photo.LetterTileDrawable
import app.photo.background.TileBackgrounds
import app.provider.ProvidedInstance
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException as UnhandledErrorException
import io.reactivex.rxjava3.functions.Consumer as ValueConsumer
import io.reactivex.rxjava3.functions.Function as ValueFunction
import io.reactivex.rxjava3.plugins.RxJavaPlugins as ErrorHooks
import app.selection.IdMapper
import app.sync.SyncStatusEvent
import app.sync.SyncStatusMonitor
import app.task.TaskRunnable
import app.tasks.TaskResultSource
import app.videocall.dialog.StatusWarningDialogFragment as ImsCallDialogFragment
import app.videocall.dialog.StatusWarningDialogFragment2 as StatusWarningDialogFragment
import app.ims.ImsStatusChecker as ContactsImsManager
import app.ims.ImsStatusChecker as ImsCheckCurrentState
import ims.videocall.ImsDialogLauncher
import ims.videocall.ImsVideoCallCommon
import people.contactssync.ContactsSyncCallback
import people.contactssync.ContactsSyncClient
import people.contactssync.PeopleClient as ContactsSyncConfig
import people.contactssync.ContactsSyncService
import people.contactssync.ParcelCodecs
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

/**
 * index changes only accept(value) and toString. With 15, accept drops its input.
 */
class ContactPhotoHelper(@JvmField val index: Int) : ImsDialogLauncher, IdMapper, RemoteCallHandler, ValueListener,
    DataRowSelector, DefaultImageProvider, ValueConsumer<Any?>, ValueFunction<Any?, Any?>, ObjectFactory {

    /**
     * Same call as RcsStartUpHelper.accept, but with transaction 224702 and a callback built from
     * 0. A RemoteException goes into taskResult, so the task fails instead of the caller.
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
     * The config is never read; this only sets index to 8.
     */
    constructor(config: ContactsSyncConfig) : this(8)

    constructor() : this(7) {
        // The map is built and dropped; this only sets index to 7.
        ConcurrentHashMap<Any, Any>()
    }

    override fun accept(value: Any?) {
        when (index) {
            15 -> {}
            else -> {
                // RxJava hands its error consumers a non-null Throwable.
                val error = value as Throwable
                ErrorHooks.onError(UnhandledErrorException(error))
            }
        }
    }

    private fun ignore(value: Any?) {}

    override fun onValue(value: Any?) {
        val event = value as SyncStatusEvent
        val owner = event.owner
        val syncStatusChanged = event.syncStatusChanged
        // Runs on SyncStatusMonitor.executor, so onValue returns before the work does.
        SyncStatusMonitor.executor.execute(TaskRunnable(owner, 18, syncStatusChanged))
    }

    override fun apply(value: Any?): Any? {
        return value
    }

    override fun applyDefaultImage(view: ImageView, request: DefaultImageRequest, contactId: Long) {
        val context = view.context
        val drawable = LetterTileDrawable(context)
        drawable.displayName = request.displayName
        val value = TypedValue()
        val resources = context.resources
        var skipBackground = 1
        // The scale is the request's scale minus a float resource. For example, 1.0 with a
        // resource of 0.1 gives 0.9.
        resources.getValue(2131165714, value, true)
        val scaleOffset = value.float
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
        // This outer section is closed on both exits: before the early return and on the last
        // line.
        Trace.beginSection("applyDefaultImage")
        // skipBackground drops to 0 when the feature is off or com.bumptech.glide.d.C returns
        // true. The id-based backgrounds below apply only at 0. Otherwise those ids reach the else
        // branch and the background is cleared.
        if (!DeviceFeatures.isFeatureEnabled() || com.bumptech.glide.d.C(view.context)) {
            skipBackground = 0
        }
        // This id gets a fixed image and background whatever skipBackground is. It returns before
        // the letter tile drawable is set.
        if (contactId == 9223372034707292158L) {
            view.setImageResource(2131231141)
            view.setBackgroundResource(2131231337)
            Trace.endSection()
            return
        }
        // The first matching branch wins. This id passes 0L to TileBackgrounds, not contactId. A
        // contactType other than -1 skips the id-based tile.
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
            Trace.beginSection("setBackgroundResource(0)")
            view.setBackgroundResource(0)
            Trace.endSection()
        }
        Trace.beginSection("ContactPhoto.setImageDrawable")
        view.setImageDrawable(drawable)
        Trace.endSection()
        Trace.endSection()
    }

    override fun select(row: DataRow): Any? {
        return row.secondValue
    }

    override fun showDialog(
        view: View?,
        fragmentManager: FragmentManager?,
        dialogType: Int,
        contactsImsManager: ContactsImsManager?,
        accountHandle: Int,
        callModelUiManager: CallModelUiManager,
        callee: Callee,
        simSlot: Int
    ) {
        ImsCallDialogFragment.show(
            view,
            fragmentManager,
            dialogType,
            contactsImsManager,
            accountHandle,
            callModelUiManager,
            callee,
            simSlot
        )
    }

    override fun map(id: Long): Long {
        return id
    }

    override fun create(): Any {
        return ProvidedInstance()
    }

    override fun toString(): String {
        return when (index) {
            15 -> "EmptyConsumer"
            16 -> "IdentityFunction"
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun openGetConnection(url: String): ConnectionResponse {
            // A non-HTTP scheme such as file: fails this cast. A malformed URL throws
            // MalformedURLException, which is an IOException. The open connection passes to
            // ConnectionResponse and is not closed here.
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connect()
            return ConnectionResponse(connection)
        }

        /**
         * Picks the font of the family whose weight and slant are closest to the requested
         * style bits (1 = bold, 2 = italic).
         */
        @JvmStatic
        fun findClosestFont(family: FontFamily, style: Int): Font {
            // Bold maps to weight 700, otherwise 400; italic maps to slant 1. getFont(0) assumes
            // the family is not empty. Ties keep the earlier font because the comparison is
            // strict.
            val target = FontStyle(if ((style and 1) != 0) 700 else 400, if ((style and 2) != 0) 1 else 0)
            var font = family.getFont(0)
            var bestDistance = styleDistance(target, font.style)
            for (fontIndex in 1 until family.size) {
                val candidate = family.getFont(fontIndex)
                val distance = styleDistance(target, candidate.style)
                if (distance < bestDistance) {
                    font = candidate
                    bestDistance = distance
                }
            }
            return font
        }

        @JvmStatic
        fun styleDistance(style: FontStyle, other: FontStyle): Int {
            // The weight gap is divided by 100, rounding down, and a slant mismatch adds 2. For a
            // bold upright target, a 600 upright font scores 1 and a 700 italic font scores 2, so
            // the 600 font wins.
            return Math.abs(style.weight - other.weight) / 100 + (if (style.slant == other.slant) 0 else 2)
        }

        @JvmStatic
        fun showStatusWarningDialog(
            view: View?,
            fragmentManager: FragmentManager?,
            callee: Callee,
            name: String?,
            status: Int,
            isInstanceOfActivity: Boolean,
            accountHandle: Int,
            contactsImsManager: ContactsImsManager,
            imsCheckCurrentState: ImsCheckCurrentState,
            videoCallCommon: ImsVideoCallCommon?,
            simSlot: Int
        ) {
            val bundle = Bundle()
            bundle.putString("number", callee.number)
            bundle.putString("name", name)
            bundle.putInt("status", status)
            bundle.putBoolean("network_changed", false)
            bundle.putBoolean("INSTANCE_OF_ACTIVITY", isInstanceOfActivity)
            bundle.putInt("account_handle", accountHandle)
            bundle.putInt("sim_slot", simSlot)
            val dialog = StatusWarningDialogFragment()
            // setRetainInstance runs outside the try, so its exceptions are not swallowed.
            dialog.setRetainInstance(true)
            try {
                dialog.arguments = bundle
                dialog.imsSettingChecker = contactsImsManager
                dialog.serviceHelper = imsCheckCurrentState
                dialog.imsVideoCall = videoCallCommon
                dialog.anchorView = view
                dialog.callee = callee
                // A null fragmentManager throws here and is caught below. No dialog is shown and
                // no error reaches the caller.
                val existing = fragmentManager!!.findFragmentByTag("RCS-StatusWarningDialogFragment")
                if (existing != null) {
                    (existing as DialogFragment).dismiss()
                }
                dialog.show(fragmentManager, "RCS-StatusWarningDialogFragment")
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }
}
