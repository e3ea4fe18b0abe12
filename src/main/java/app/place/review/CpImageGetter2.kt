/*
 * Supplies the drawable for an image whose source is cp_image while Html renders text, and returns
 * null for any other source. The first constructor stores a Context and a logo url, so getDrawable
 * fetches the bitmap through RallaTorUtils.getCpLogo and falls back to a bundled resource. The
 * second stores raw bytes and a review view, decodes the bytes and may tint the result. In both
 * cases the drawable gets the fixed height, with a width that keeps the bitmap's aspect ratio.
 */
package app.place.review

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.View
import androidx.core.content.ContextCompat
import app.calendar.CalendarLayoutUtils
import app.Logger2
import com.samsung.android.dialer.places.view.widget.PlaceReviewPostBackView

// Mode 0 loads the cp logo for a url, mode 1 decodes it from raw image bytes.
class CpImageGetter2 : Html.ImageGetter {
    /**
     * The types held in data and target depend on mode: a Context and a url String for 0, a
     * ByteArray and a PlaceReviewPostBackView for 1.
     */
    val mode: Int
    val data: Any
    val target: Any
    val height: Int

    constructor(context: Context, cpImageUrl: String, height: Int) {
        this.mode = 0
        data = context
        target = cpImageUrl
        this.height = height
    }

    constructor(imageBytes: ByteArray, height: Int, view: PlaceReviewPostBackView) {
        this.mode = 1
        data = imageBytes
        this.height = height
        target = view
    }

    override fun getDrawable(source: String): Drawable? {
        val height = this.height
        var drawable: Drawable? = null
        when (this.mode) {
            0 -> {
                val context = data as Context
                val cpImageUrl = target as String
                if (source == "cp_image") {
                    val bitmap: Bitmap? = RallaTorUtils.getCpLogo(context, cpImageUrl)
                    val width: Int
                    // An empty url takes the fallback resource even if a bitmap came back.
                    if (cpImageUrl.isNotEmpty()
                        && bitmap != null
                    ) {
                        drawable = BitmapDrawable(
                            context.resources,
                            bitmap
                        )
                        // The width keeps the aspect ratio: height 48 with a 100 by 50 bitmap
                        // gives 48 / 50 * 100 = 96, and toInt truncates any fraction.
                        width = (height.toFloat() / bitmap.height * bitmap.width).toInt()
                    } else {
                        drawable = context.getDrawable(2131231756)
                        width = 0
                    }
                    // A width of 0, from the fallback or from a very narrow bitmap truncated down,
                    // makes the drawable use its intrinsic width instead.
                    if (drawable != null) {
                        drawable.setBounds(
                            0,
                            0,
                            if (width == 0) drawable.intrinsicWidth else width,
                            height
                        )
                    }
                }
                return drawable
            }
            else -> {
                val view: View = target as PlaceReviewPostBackView
                if (source == "cp_image") {
                    val bytes = data as ByteArray
                    // decodeByteArray returns null for bytes it cannot decode, which leaves
                    // drawable null, so getDrawable returns null.
                    val bitmap: Bitmap? = BitmapFactory.decodeByteArray(
                        bytes,
                        0,
                        bytes.size
                    )
                    val width: Int
                    if (bitmap != null) {
                        drawable = BitmapDrawable(null, bitmap)
                        width = (height.toFloat() / bitmap.height * bitmap.width).toInt()
                    } else {
                        width = 0
                    }
                    if (drawable != null) {
                        drawable.setBounds(
                            0,
                            0,
                            if (width == 0) drawable.intrinsicWidth else width,
                            height
                        )
                        // Tint the image when a theme is active or the night mode is on
                        if (CalendarLayoutUtils.isThemeEnabled()
                            or CalendarLayoutUtils.isWallpaperThemeOn()
                            or ((Logger2.getAppContext().resources.configuration.uiMode and 48)
                                == 32)
                        ) {
                            // SRC_IN keeps the image's alpha but replaces all its colors with the
                            // single color, giving a flat single-color shape. The color comes from
                            // the view's context, while the mode check above reads the app
                            // context.
                            drawable.colorFilter = PorterDuffColorFilter(
                                ContextCompat.getColor(view.context, 2131100747),
                                PorterDuff.Mode.SRC_IN
                            )
                        }
                    }
                }
                return drawable
            }
        }
    }
}
