/*
 * Builds the pictures for a missed-call notification from one call-log entry. The constructor
 * takes the helper's service as context, reads pixel sizes from its resources and copies
 * identifiers from the entry, and the two bitmap methods then draw using those sizes.
 * createBadgedIcon stamps an overlay drawable onto the bottom-right corner of a square icon, while
 * createCircularPhoto clips a photo into a filled circle and tints the default caller image. The
 * trailing getters and wrapper methods expose the same values and steps under a second set of
 * names.
 */
package missedcall.notification

import app.missedcall.presenter.MissedCallImageCache
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.net.Uri
import android.content.Context
import android.telephony.TelephonyManager

import app.Logger2
import app.calllog4.BaseCallLog
import app.phone.AppServices as PhoneCommonModelSet
import app.calls.plus.FenmeVanData
import app.common.util.AppUtils
import app.notification2.AbstractCallLogNotificationHelper
import app.notify.NotificationListener
import device.config.DeviceConfigurationModel

import com.samsung.android.dialer.R
import com.samsung.android.dialer.notification.view.CallLogNotificationService
import com.samsung.android.dialtacts.model.data.RallaTorData

class MissedCallIconFactory(val callInfo: FenmeVanData?,
                            newLog: BaseCallLog,
                            val modelSet: PhoneCommonModelSet,
                            listener: NotificationListener,
                            imageCache: MissedCallImageCache,
                            type: String?,
                            number: Int,
                            val photoSize: Int,
                            val isRallaTor: Boolean
) {
    /**
     * The listener must be an AbstractCallLogNotificationHelper; any other listener makes this
     * cast throw ClassCastException during construction.
     */
    val service: CallLogNotificationService = (listener as AbstractCallLogNotificationHelper).service
    val timestamp: Long = newLog.dataId
    var photoUri: Uri? = null
    val contactInfo: RallaTorData? = newLog.groupInfo
    /**
     * 1 when the entry's dataId lies in the enterprise contact id range as ContactsContract
     * defines it, otherwise 0.
     */
    val dateKey: Long = if (android.provider.ContactsContract.Contacts.isEnterpriseContactId(newLog.dataId)) 1L else 0L
    /**
     * May be null; every size read from it below then falls back to 0.
     */
    val resources: Resources? = service.resources
    val iconSize: Int
    var notificationId: Int

    val overlaySize: Int
    val overlayMargin = resources?.getDimensionPixelSize(R.dimen.notification_missedcall_overlay_icon_margin) ?: 0

    init {
        iconSize = resources?.getDimensionPixelSize(R.dimen.notification_missedcall_icon_size) ?: 0
        overlaySize = resources?.getDimensionPixelSize(R.dimen.notification_missedcall_overlay_icon_size) ?: 0

        notificationId = -1

        val description = newLog.description
        // Only a non-empty description becomes photoUri; a null or empty one leaves photoUri null.
        if (description != null && description.length != 0) {
            photoUri = Uri.parse(newLog.description)
        }
    }

    /**
     * Draws the icon at iconSize in the top-left of a square enlarged by overlayMargin, then the
     * overlay at overlaySize in the bottom-right corner. Example: iconSize 48, margin 8 and
     * overlaySize 20 give a 56x56 bitmap, the icon at 0..48 and the overlay at 36..56. A null icon
     * throws, a null overlay is skipped, and a total size of 0 makes createBitmap throw.
     */
    fun createBadgedIcon(icon: Drawable?, overlayIconRes: Int): Bitmap? {
        val size = iconSize + overlayMargin
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        icon!!.setBounds(0, 0, iconSize, iconSize)
        icon.draw(canvas)

        val overlay = service.getDrawable(overlayIconRes)
        if (overlay != null) {
            val offset = size - overlaySize
            overlay.setBounds(offset, offset, size, size)
            overlay.draw(canvas)
        }
        return bitmap
    }

    /**
     * The result has the source's size, or iconSize square when the source is shorter than
     * iconSize. Example: a 32x32 photo with iconSize 48 is scaled to 48x48 and drawn as a circle
     * of radius 24 centred at (24, 24). A larger source keeps its own size, and the radius is half
     * its width. A null icon throws.
     */
    fun createCircularPhoto(icon: Bitmap?, resId: Int, isRallaTor: Boolean): Bitmap? {
        Logger2.info("CLN-PhotoLoader", "getDrawImageIcon isRallaTor? - $isRallaTor")

        var sourceIcon = icon
        val finalIconSize = iconSize

        if (sourceIcon!!.height < finalIconSize) {
            sourceIcon = Bitmap.createScaledBitmap(sourceIcon, finalIconSize, finalIconSize, true)
        }

        val canvas = Canvas()
        val circleBitmap = Bitmap.createBitmap(sourceIcon.width, sourceIcon.height, Bitmap.Config.ARGB_8888).also { canvas.setBitmap(it) }

        val cx = sourceIcon.width / 2.0f
        val cy = sourceIcon.height / 2.0f

        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        // The default caller picture counts as default only while no custom theme is active; under
        // a theme it gets the ordinary background and no tint.
        val isDefaultIcon = resId == R.drawable.contacts_default_caller_id_list && !(modelSet.getDeviceConfigurationModel() as DeviceConfigurationModel).isCustomThemeActive
        var iconColorFilter: PorterDuffColorFilter? = null

        if (isDefaultIcon) {
            paint.color = resources!!.getColor(R.color.notification_default_photo_bg_color, null)
        } else {
            val bgColor = if (isRallaTor) {
                resources!!.getColor(R.color.smart_call_icon_bg_color, null)
            } else {
                resources!!.getColor(R.color.notification_photo_bg_color, null)
            }
            paint.color = bgColor
        }

        // First pass: a plain disc in the background colour, so transparent parts of the photo
        // drawn next show this colour.
        canvas.drawCircle(cx, cy, cx, paint)

        // Second pass reuses the paint with the source as a CLAMP shader and SRC_OVER, so the same
        // circle is filled with the photo's pixels over the disc instead of the flat colour.
        val shader = BitmapShader(sourceIcon, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader

        // SRC_IN keeps the icon's shape but paints all of it in the default icon colour.
        if (isDefaultIcon) {
            val iconColor = resources!!.getColor(R.color.notification_default_photo_icon_color, null)
            iconColorFilter = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        }
        paint.colorFilter = iconColorFilter
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

        canvas.drawCircle(cx, cy, cx, paint)

        return circleBitmap
    }

    /*
     * The names AbstractMissedCallNotifier reads this factory by (it builds it as its photo loader
     * with the same nine arguments): the smart-call data, the context, the business-calling data,
     * the call's contact and SIM slot, whether the device has more than one SIM, the user whose
     * content URIs are read (-1 for the current one), the overlay margin and the two bitmap steps.
     */
    val rallaTorData: RallaTorData? get() = contactInfo
    val context: Context get() = service
    val fenmeVanData: FenmeVanData? get() = callInfo
    val contactId: Long = newLog.contactId
    val simId: Int = newLog.simCardId
    /** The contact type a call-log search fills (BaseCallLog.contactKind); kind 2 keeps the placeholder. */
    val contactKind: Long = newLog.contactKind.toLong()
    /**
     * False when the TelephonyManager service is unavailable, because the modem count then
     * defaults to 1.
     */
    val isMultiSim: Boolean = (service.getSystemService(TelephonyManager::class.java)?.activeModemCount ?: 1) > 1
    var userId: Int = -1
    val overlayPadding: Int get() = overlayMargin

    fun getBitmapWithOverlay(icon: Drawable?, overlayIconRes: Int): Bitmap? = createBadgedIcon(icon, overlayIconRes)

    fun createIconBitmap(icon: Bitmap?, resId: Int, isRallaTor: Boolean): Bitmap? = createCircularPhoto(icon, resId, isRallaTor)

    companion object {
        // HTTP_SCHEMES refers to this same mutable list object, so a change made through either
        // name shows under both.
        @JvmField
        val ALLOWED_URI_SCHEMES = arrayListOf("http", "https")

        /** The schemes fetched over the network, under the notifier's name. */
        @JvmField
        val HTTP_SCHEMES = ALLOWED_URI_SCHEMES
    }
}
