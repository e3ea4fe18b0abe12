/*
 * Works out screen geometry for the profile card and keeps card thumbnails small. getScreenSize
 * picks a size source by device state, either a built-in display found by ID or the real size of
 * the default display. It always returns the size in portrait, and getAspectRatio turns that into
 * a short-to-long ratio. shrinkThumbnail works on its own: it re-encodes an oversized thumbnail or
 * drops it, and returns a rebuilt card.
 */
package media.layout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.util.Size
import android.view.Display
import android.view.WindowManager
import app.common.DeviceSpec
import app.DisplayDeviceUtil
import app.Logger2
import app.text.DebugLog
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.view.SemWindowManager
import java.io.ByteArrayOutputStream

object ProfileCardUtils {
    /**
     * Returns the shorter side over the longer, e.g. 1080x2340 gives about 0.46; a zero side, as
     * when no matching built-in display is found, gives 0.75.
     */
    fun getAspectRatio(context: Context?): Float {
        val size = getScreenSize(context)
        val width = size.width
        val height = size.height

        return if (width == 0 || height == 0) 0.75f
        else if (width > height) height.toFloat() / width.toFloat()
        else width.toFloat() / height.toFloat()
    }

    /**
     * A null context falls back to Logger2.getAppContext().
     */
    fun getScreenSize(context: Context?): Size {
        val context = context ?: Logger2.getAppContext()
        val displaySize: Size =
                if (DisplayDeviceUtil.isDefaultDisplayDevice(context)) {
                    // On the default display device, the built-in display with ID 1 is measured;
                    // if none is listed, both sides become 0.
                    val physicalDisplay = (context.getSystemService("display") as DisplayManager)
                            .getDisplays("com.samsung.android.hardware.display.category.BUILTIN")
                            .let {
                                var builtinDisplay: Display? = null

                                for (display: Display in it) {
                                    if (display.displayId == 1) {
                                        builtinDisplay = display
                                        break
                                    }
                                }

                                builtinDisplay
                            }

                    Size(physicalDisplay?.width ?: 0, physicalDisplay?.height ?: 0)
                } else if (isFolded3()) {
                    // Folded flip devices measure the built-in display with ID 0 instead, with the
                    // same zero fallback.
                    val physicalDisplay = (context.getSystemService("display") as DisplayManager)
                            .getDisplays("com.samsung.android.hardware.display.category.BUILTIN")
                            .let {
                                var builtinDisplay: Display? = null

                                for (display: Display in it) {
                                    if (display.displayId == 0) {
                                        builtinDisplay = display
                                        break
                                    }
                                }

                                builtinDisplay
                            }

                    Size(physicalDisplay?.width ?: 0, physicalDisplay?.height ?: 0)
                } else {
                    getRealScreenSize(context)
                }

        // Portrait orientation: the shorter side is the width
        return Size(Math.min(displaySize.width, displaySize.height), Math.max(displaySize.width, displaySize.height)).let {
            // Fixed ratio forces the width to three quarters of the height, e.g. height 2340 gives
            // width 1755.
            if (DebugLog.isFixedRatioEnabled()) Size((0.75f * it.height.toFloat()).toInt(), it.height) else it
        }
    }

    fun getRealScreenSize(context: Context): Size {
        val point = Point()
        (context.getSystemService("window") as WindowManager).defaultDisplay.getRealSize(point)

        return Size(point.x, point.y)
    }

    fun isFolded3(): Boolean {
        // True only when the device is a flip model and the window manager reports it folded.
        return DeviceSpec.getInstance().isFlip && SemWindowManager.getInstance().isFolded
    }

    /**
     * A null thumbnail, or one of at most 131072 bytes, leaves the card unchanged; a larger one
     * yields a copy rebuilt through toMutable().
     */
    fun shrinkThumbnail(data: ProfileCardData): ProfileCardData {
        data.thumbnail?.let {
            if (it.size > 131072) {
                val builder = data.toMutable()

                var temp = builder.thumbnail!!
                var removeWallpaper: ByteArray? = null
                val bm = BitmapFactory.decodeByteArray(temp, 0, temp.size)
                bm?.let {
                    // Scales the longer side to 360 pixels and keeps the aspect ratio, scaling
                    // small images up too; e.g. 1080x1920 gives scale 0.1875 and 202x360, since
                    // toInt() truncates 202.5.
                    val scale = 360.0f / Math.max(it.width, it.height).toFloat()
                    val out = Bitmap.createScaledBitmap(it, (it.width * scale).toInt(), (it.height * scale).toInt(), false)
                    // Lower the JPEG quality step by step until the thumbnail fits the size limit
                    for (j: Int in 80 downTo 0 step 10) {
                        // Qualities 80 down to 10 are tried; reaching 0 means none fit, so both
                        // bitmaps are freed.
                        if (j < 10) {
                            out.recycle()
                            it.recycle()
                            Logger2.info("ProfileCardUtils", "Remove thumbnail for size: ${j}, ${temp.size}")
                            break
                        }
                        try {
                            ByteArrayOutputStream().use { o ->
                                out.compress(Bitmap.CompressFormat.JPEG, j, o)
                                temp = o.toByteArray()
                            }
                        } catch (e: Throwable) {
                            Logger2.error("ProfileCardUtils", "Scaling thumbnail is failed: ${e}")
                            out.recycle()
                            it.recycle()
                            break
                        }
                        if (temp.size <= 131072) {
                            out.recycle()
                            it.recycle()
                            Logger2.info("ProfileCardUtils", "Thumbnail scale down: ${j}, ${temp.size}")
                            removeWallpaper = temp
                            break
                        }
                    }
                }

                // removeWallpaper is set only by a fitting encode, so a failed decode, a thrown
                // encode or no fitting quality all leave the rebuilt card without a thumbnail.
                builder.thumbnail = removeWallpaper
                return builder.build()
            }
        }
        return data
    }
}
