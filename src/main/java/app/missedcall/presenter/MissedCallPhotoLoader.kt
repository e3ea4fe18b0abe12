/*
 * Turns a missed call's photo into round notification icons. The init block reads the call log
 * entry and the service's context and resources once, which fixes the contact id, the photo uri
 * and three pixel sizes. drawableToBitmap and createCircularIcon then draw into fresh ARGB_8888
 * bitmaps. createCircularIcon paints a background circle first, either a placeholder picked from
 * the contact id or a solid colour, and then paints the source bitmap clipped to the same circle
 * on top, so the corners stay transparent.
 */
package app.missedcall.presenter
import com.samsung.android.dialer.R

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.net.Uri
import app.avatar.IconTable
import icon.ShortcutIconUtils as BitmapUtils
import app.calldata.CallLogEntry
import app.fenmevan.FenmeVanData
import app.Logger2 as Logger
import app.missedcall.MissedCallServiceImpl
import app.missedcall.contract.MissedCallView
import app.phone.AppServices
import app.reflect.DialerHelper
import com.samsung.android.dialtacts.model.data.RallaTorData

class MissedCallPhotoLoader(
    val missedCall: FenmeVanData?,
    callLogEntry: CallLogEntry,
    modelSet: AppServices,
    view: MissedCallView,
    missedCallImageCache: MissedCallImageCache,
    index: Int
) {
    val context: Context?
    val resources: Resources?
    var isPending: Boolean = false
    val contactId: Long
    var lastKnownState: Int
    var photoUri: Uri?
    val contact: RallaTorData?
    val timestamp: Long
    val iconSize: Int
    val badgeSize: Int
    val padding: Int

    companion object {
        @JvmField
        val URL_SCHEMES: ArrayList<String> = arrayListOf(
            "http",
            "https"
        )
    }

    init {
        photoUri = null
        // The view must be a MissedCallServiceImpl or this cast throws ClassCastException; with a
        // null context, resources is null and all three sizes below fall back to 0.
        context = (view as MissedCallServiceImpl).context
        resources = context?.resources
        contactId = callLogEntry.rawContactId
        lastKnownState = -1
        val photoUriString = callLogEntry.photoUri?.toString()
        // Only a non-empty uri string sets photoUri; a null or empty uri leaves the null written
        // above.
        if (!(photoUriString == null || photoUriString.length == 0)) {
            photoUri = callLogEntry.photoUri
        }
        contact = callLogEntry.contactInfo
        timestamp = DialerHelper.getDateBucket(callLogEntry.rawContactId).toLong()
        iconSize = resources?.getDimensionPixelSize(R.dimen.avoid_duplicate_missed_call_icon_size) ?: 0
        badgeSize = resources?.getDimensionPixelSize(R.dimen.avoid_duplicate_missed_call_badge_size) ?: 0
        padding = resources?.getDimensionPixelSize(R.dimen.avoid_duplicate_missed_call_icon_padding) ?: 0
    }

    /**
     * Stretches the drawable over an iconSize by iconSize bitmap. setBounds changes the drawable's
     * own bounds, which stay set after the call, and an iconSize of 0 makes Bitmap.createBitmap
     * throw.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap: Bitmap = Bitmap.createBitmap(
            iconSize,
            iconSize,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(
            0,
            0,
            canvas.width,
            canvas.height
        )
        drawable.draw(canvas)
        return bitmap
    }

    fun createCircularIcon(
        bitmap: Bitmap?,
        iconResId: Int,
        isRallaTor: Boolean
    ): Bitmap {
        Logger.debug("CLN-PhotoLoader", "getDrawImageIcon isRallaTor? - " + isRallaTor)
        var bitmap1: Bitmap? = bitmap
        // Only the height is checked. With iconSize 96, a 64x64 bitmap is scaled to 96x96, a
        // 40x120 bitmap is left as it is, and a 120x40 bitmap is stretched to a 96x96 square. A
        // null bitmap throws here.
        if (bitmap!!.getHeight() < this.iconSize) {
            bitmap1 = Bitmap.createScaledBitmap(
                bitmap,
                this.iconSize,
                this.iconSize,
                true
            )
        }
        val bitmap2: Bitmap =
            Bitmap.createBitmap(
                bitmap1!!.getWidth(), bitmap1.getHeight(),
                Bitmap.Config.ARGB_8888
            )
        val canvas: Canvas = Canvas(bitmap2)
        val paint1 = Paint()
        // The radius is half the width: a 120x100 bitmap gives centre (60, 50) and radius 60, so
        // the circle is cut off at the top and bottom edges.
        val floatCenterX = bitmap1.getWidth() / 2.0f
        val floatCenterY = bitmap1.getHeight() / 2.0f
        val tileModeClamp = Shader.TileMode.CLAMP
        // With CLAMP and no local matrix, the shader maps bitmap pixels one to one from the canvas
        // origin, so each circle shows only the part of the bitmap that lies under it.
        val bitmapShader = BitmapShader(bitmap1, tileModeClamp, tileModeClamp)
        paint1.setAntiAlias(true)

        val res = resources

        // The default image gets a placeholder background chosen by contactId. Any other icon gets
        // a solid circle whose colour depends on isRallaTor.
        if (iconResId == R.drawable.sec_default_image) {
            paint1.setStyle(Paint.Style.FILL)
            val drawableResId = IconTable.pickSecondIcon(this.contactId, null)
            // The placeholder is scaled to iconSize, not to the source's size; when the source is
            // larger, CLAMP repeats the placeholder's edge pixels over the rest of the circle.
            val bitmap3: Bitmap =
                Bitmap.createScaledBitmap(
                    BitmapUtils.generateBitmap(res!!.getDrawable(drawableResId, null)),
                    this.iconSize,
                    this.iconSize,
                    true
                )
            paint1.setShader(
                BitmapShader(
                    bitmap3,
                    tileModeClamp, tileModeClamp
                )
            )
            paint1.setXfermode(
                PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            )
            canvas.drawCircle(floatCenterX, floatCenterY, floatCenterX, paint1)
        } else {
            if (isRallaTor) {
                paint1.setColor(
                    res!!.getColor(
                        R.color.lockscreen_emergency_number_color,
                        null
                    )
                )
            } else {
                paint1.setColor(
                    res!!.getColor(
                        R.color.kt_account_green,
                        null
                    )
                )
            }
            canvas.drawCircle(floatCenterX, floatCenterY, floatCenterX, paint1)
        }
        // Second pass on the same paint: the photo shader fills the same circle with SRC_OVER, so
        // transparent pixels of the photo let the background circle show through.
        paint1.setStyle(Paint.Style.FILL)
        paint1.setShader(bitmapShader)
        paint1.setXfermode(
            PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        )
        canvas.drawCircle(floatCenterX, floatCenterY, floatCenterX, paint1)
        return bitmap2
    }

}
