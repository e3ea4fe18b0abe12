/*
 * Converts between stored integer codes and work-related values, builds contact shortcut icons,
 * and sends phishing detail logs. serializeTriggers and deserializeTriggers write and read the
 * same byte layout, so a set of content URI triggers survives a round trip. stateToCode and
 * stateFromCode are inverses over the six WorkInfo states. createShortcutIcon first tries a shaped
 * contact photo and otherwise paints a shape, a tint or icon, and then an initial or a default
 * avatar. reportAction picks an inType and passes it to reportPhishingResult, which sends a log
 * only for certain level and provider pairs.
 */
package contacts.workutil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.TextUtils


import app.action.ListActionData
import app.Logger2
import app.SaLogger
import app.ui2.ContactPhotoUtils
import app.ui2.FontUtils
import com.samsung.android.dialer.R
import device.config.DeviceConfigurationModel
import features.FeatureFlags
import app.avatar.IconTable
import androidx.work.WorkInfo
import androidx.work.Constraints
import tv.ProviderFactory
import telecom.CmcModel
import decorator.Decorator

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Locale

// Enum values arrive as ordinal + 1; 0 stands for null.
fun backoffPolicyCode(i:Int):Int = when(i){
    1->0
    2->1
    else-> throw NoWhenBranchMatchedException()
}

/**
 * Reads the layout serializeTriggers writes: an int count, then a UTF URI string and a descendants
 * flag for each trigger. Empty input returns an empty set without opening a stream. On an
 * IOException the stack trace is printed and any triggers read before it are returned.
 */
fun deserializeTriggers(bytes: ByteArray): LinkedHashSet<Constraints.ContentUriTrigger> {
    val triggers = LinkedHashSet<Constraints.ContentUriTrigger>()
    if (bytes.isEmpty()) {
        return triggers
    }
    ByteArrayInputStream(bytes).use { byteArrayInputStream ->
        try {
            ObjectInputStream(byteArrayInputStream).use { objectInputStream ->
                val triggersSize = objectInputStream.readInt()
                // A count of 2 reads two string-boolean pairs in order. The LinkedHashSet keeps
                // that order and drops any trigger equal to one already added.
                for (i in 0 until triggersSize) {
                    val uri = Uri.parse(objectInputStream.readUTF())
                    val boolean = objectInputStream.readBoolean()
                    triggers.add(Constraints.ContentUriTrigger(uri, boolean))
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return triggers
}

/**
 * The cast throws ClassCastException if the decorated result is not a CmcModel.
 */
fun createDefaultInstance(): CmcModel {
    return Decorator.decorate(ProviderFactory(29)) as CmcModel
}

/**
 * Log tag for the out-of-memory and initial-text messages in createShortcutIcon.
 */
private const val TAG = "ShortcutIconUtils"

/**
 * Returns the shaped contact photo when photoBytes decode and shape without running out of memory.
 * Otherwise it paints a fallback icon that is shortcut_icon_size pixels square. A non-empty str is
 * drawn as given instead of an initial taken from displayName.
 */
fun createShortcutIcon(photoBytes: ByteArray?, contactId: Long, displayName: String?, str: String?): BitmapDrawable {
    val resources = Logger2.appContext().getResources()
    val dimensionPixelSize =
        resources.getDimensionPixelSize(R.dimen.shortcut_icon_size)
    var decodePhotoBitmap: Bitmap? = null
    if (photoBytes != null) {
        try {
            decodePhotoBitmap =
                BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.size, null)
        } catch (e: OutOfMemoryError) {
            Logger2.log(
                TAG,
                "decodePhotoBitmap OOM, fallback to default avatar : $e"
            )
        }
    }
    var bitmapDrawable: BitmapDrawable? = null
    if (decodePhotoBitmap != null) {
        try {
            bitmapDrawable = BitmapDrawable(
                resources, ContactPhotoUtils.applyWidgetShape(
                    decodePhotoBitmap,
                    resources.getColor(R.color.default_caller_id_bg_color, null)
                )
            )
        } catch (e2: OutOfMemoryError) {
            Logger2.log(
                TAG,
                "createPhotoDrawable OOM, fallback to default avatar : $e2"
            )
        } finally {
            // The decoded photo is recycled whether shaping succeeded or failed, so it cannot be
            // used after this block.
            if (!decodePhotoBitmap.isRecycled) {
                decodePhotoBitmap.recycle()
            }
        }
    }
    if (bitmapDrawable != null) {
        return bitmapDrawable
    }
    val paint = Paint()
    val deviceConfigurationModel =
        FeatureFlags.obtainConfiguration() as DeviceConfigurationModel
    // The theme flag is read before dispose, and the model is not used after it.
    val isCustomThemeActive: Boolean = deviceConfigurationModel.hasActiveTheme()
    deviceConfigurationModel.dispose()
    val createBitmap2 = Bitmap.createBitmap(
        dimensionPixelSize,
        dimensionPixelSize,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(createBitmap2)
    // With SRC_ATOP, anything drawn later through this paint shows only where the shape already
    // has pixels, so the shape's outline is kept.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    val drawable =
        Logger2.appContext().resources.getDrawable(R.drawable.contacts_widget_icon_shape, null)
    drawable.bounds = Rect(0, 0, createBitmap2.width, createBitmap2.height)
    drawable.draw(canvas)
    // With a custom theme, the shape is filled with a per-contact color. Without one, the
    // IconTable icon is rendered to its own bitmap and composited through the SRC_ATOP paint.
    if (isCustomThemeActive) {
        canvas.drawColor(
            resources.getColor(
                ContactPhotoUtils.getDefaultCallerIdColor(
                    contactId
                ), null
            ), PorterDuff.Mode.SRC_ATOP
        )
    } else {
        val drawable2 =
            resources.getDrawable(
                IconTable.pickFirstIcon(
                    contactId,
                    displayName
                ), null
            )
        val createBitmap3 = Bitmap.createBitmap(
            dimensionPixelSize,
            dimensionPixelSize,
            Bitmap.Config.ARGB_8888
        )
        val canvas2 = Canvas(createBitmap3)
        drawable2.setBounds(0, 0, canvas2.width, canvas2.height)
        drawable2.draw(canvas2)
        canvas.drawBitmap(createBitmap3, 0f, 0f, paint)
        // The temporary layer is recycled once it has been copied onto the icon canvas.
        createBitmap3.recycle()
    }
    var str3: String
    // A non-empty str is used unchanged. A null str together with a null displayName yields an
    // empty string.
    str3 = if (!TextUtils.isEmpty(str) || displayName == null) {
        str
            ?: ""
    } else {
        // First letter or digit of the name, upper-cased
        var currentChar: Char? = null
        val nameIterator =
            displayName.iterator()
        // Spaces and punctuation are skipped, so "  ann" gives "A", while "--" finds nothing and
        // gives an empty string.
        while (nameIterator.hasNext()) {
            val nextChar = nameIterator.next()
            if (nextChar.isLetterOrDigit()) {
                currentChar = nextChar
                break
            }
        }
        currentChar?.toString()
            ?.uppercase(Locale.ROOT)
            ?: ""
    }
    // An empty displayName gets the default avatar even when str is non-empty, and so does an
    // empty initial.
    if (TextUtils.isEmpty(displayName) || str3.length <= 0) {
        val createBitmap = ContactPhotoUtils.toBitmap(
            resources.getDrawable(
                R.drawable.contacts_default_caller_id_list, null
            )
        )
        val bitmapDrawable2 = BitmapDrawable(resources, createBitmap)
        // The default avatar is inset by one pixel on every side of the icon.
        bitmapDrawable2.setBounds(1, 1, createBitmap2.width - 1, createBitmap2.height - 1)
        bitmapDrawable2.draw(canvas)
    } else {
        Logger2.log(
            TAG,
            "initialText : $str3"
        )
        val dimensionPixelSize2 =
            resources.getDimensionPixelSize(R.dimen.letter_image_bottom_padding)
        val paint2 = Paint()
        paint2.textAlign = Paint.Align.CENTER
        paint2.isAntiAlias = true
        val dimension =
            resources.getDimension(R.dimen.shortcut_icon_letter_text_size)
        // Two-character text passes 400 to getCachedTypeface and uses 0.83 of the base size. Any
        // other length passes 300 and uses the full size.
        if (str3.length == 2) {
            paint2.typeface =
                FontUtils.getCachedTypeface(
                    400,
                    resources.getString(R.string.sec_font_family)
                )
            paint2.textSize = dimension * 0.83f
        } else {
            paint2.typeface =
                FontUtils.getCachedTypeface(
                    300,
                    resources.getString(R.string.sec_font_family)
                )
            paint2.textSize = dimension
        }
        val charAt = str3[0]
        // Myanmar script needs a smaller glyph size
        if (charAt >= '\u1000' && charAt < '\u1098') {
            paint2.textSize = paint2.textSize * 0.713f
        }
        paint2.color =
            resources.getColor(
                if (isCustomThemeActive) R.color.theme_12_2_9 else R.color.shortcut_string_color,
                null
            )
        val length = str3.length
        val centerX = canvas.clipBounds.centerX()
        val height = canvas.clipBounds.height() / 2.0f
        val descent = paint2.descent()
        // Ascent is negative, so subtracting half of descent plus ascent centers the glyph box
        // vertically. With a 100 px clip, ascent -30 and descent 8, the baseline is 50 + 11 = 61,
        // and the bottom padding then moves it lower.
        canvas.drawText(
            str3, 0, length,
            centerX.toFloat(),
            height - (descent + paint2.ascent()) / 2.0f + dimensionPixelSize2,
            paint2
        )
    }
    // The icon bitmap is wrapped as it is and not recycled, unlike the temporary layers above.
    return BitmapDrawable(resources, createBitmap2)
}

/**
 * Shifts 0 and 1 up by one; any other value throws with the BackoffPolicy message.
 */
fun backoffPolicyFromCode(i:Int):Int=when(i){
    0->1
    1->2
    else->throw IllegalArgumentException("Could not convert $i to BackoffPolicy")
}
/**
 * Each accepted code comes back one higher, for example 3 gives 4. Values outside 0 to 5 throw.
 */
fun mapNetworkTypeCode(i:Int):Int=when(i){
    0->1
    1->2
    2->3
    3->4
    4->5
    5->6
    else->throw IllegalArgumentException("Could not convert $i to NetworkType")
}
/**
 * 0 gives 1 and 1 gives 2; anything else throws.
 */
fun outOfQuotaPolicyFromCode(i:Int):Int=when(i){
    0->1
    1->2
    else->throw IllegalArgumentException("Could not convert $i to OutOfQuotaPolicy")
}
/**
 * Inverse of stateToCode over the codes 0 to 5; any other value throws.
 */
fun stateFromCode(i:Int):WorkInfo.State = when(i){
    0-> WorkInfo.State.ENQUEUED
    1->WorkInfo.State.RUNNING
    2->WorkInfo.State.SUCCEEDED
    3->WorkInfo.State.FAILED
    4->WorkInfo.State.BLOCKED
    5->WorkInfo.State.CANCELLED
    else->throw IllegalArgumentException("Could not convert $i to State")
}

/**
 * 1 maps to 0 and 2 maps to 1; anything else throws NoWhenBranchMatchedException.
 */
fun existingWorkPolicyCode(i:Int):Int = when(i){
    1 -> 0
    2 -> 1
    else -> throw NoWhenBranchMatchedException()
}

/**
 * Branches are tried top to bottom, so level 4 yields "c" for any provider. Provider names match
 * ignoring case, so "ONDEVICE" at level 3 yields "d". Any other pair yields null and nothing is
 * sent. A null number or inType is sent as an empty string.
 */
fun reportPhishingResult(phishingLevel: Int, number: String?, inType: String?, phishingProviderName: String) {
    val dno = when {
        phishingLevel == 4 -> "c"
        "whowho".equals(phishingProviderName, ignoreCase = true) && phishingLevel == 3 -> "b"
        "onDevice".equals(phishingProviderName, ignoreCase = true) && phishingLevel == 2 -> "a"
        "onDevice".equals(phishingProviderName, ignoreCase = true) && phishingLevel == 3 -> "d"
        else -> null
    }
    dno?.let { SaLogger.sendDetailLog(number.orEmpty(), inType.orEmpty(), it) }
}
fun reportAction(number: String?, actionData: ListActionData) {
    val uuid = actionData.uuid
    // A non-null, non-empty uuid selects "1147" as inType; otherwise "1127" is used.
    reportPhishingResult(actionData.phishingLevel, number, if (uuid != null && uuid.isNotEmpty()) "1147" else "1127", actionData.phishingProviderName)
}

/**
 * The int count is written first so deserializeTriggers knows how many URI-flag pairs to read, and
 * the write order must match its read order. An empty set becomes a zero-length array, which
 * deserializeTriggers turns back into an empty set.
 */
fun serializeTriggers(triggers: Set<Constraints.ContentUriTrigger>): ByteArray {
    if (triggers.isEmpty()) return ByteArray(0)

    val byteArrayOutputStream = ByteArrayOutputStream()
    byteArrayOutputStream.use {
        ObjectOutputStream(byteArrayOutputStream).use { objectOutputStream ->
            objectOutputStream.writeInt(triggers.size)
            triggers.forEach { trigger ->
                objectOutputStream.writeUTF(trigger.uri.toString())
                objectOutputStream.writeBoolean(trigger.isTriggeredForDescendants)
            }
        }
    }
    // Read after the object stream is closed, so all of its buffered bytes have been flushed into
    // the array.
    return byteArrayOutputStream.toByteArray()
}

/**
 * Each state maps to the code that stateFromCode turns back into that state.
 */
fun stateToCode(state: WorkInfo.State): Int {
    return when (state) {
        WorkInfo.State.ENQUEUED -> 0
        WorkInfo.State.RUNNING -> 1
        WorkInfo.State.SUCCEEDED -> 2
        WorkInfo.State.FAILED -> 3
        WorkInfo.State.BLOCKED -> 4
        WorkInfo.State.CANCELLED -> 5
        else -> throw NoWhenBranchMatchedException()
    }
}

