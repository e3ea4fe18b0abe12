/*
 * Supplies inline images for Html text. When the markup asks for the source "cp_image", it loads a
 * logo bitmap for the number from the owning CpLogoViewItemGenerator and scales it to a text-size
 * dimension height, keeping the aspect ratio. Each of the two constructors takes the same three
 * values in a different order, and that order alone sets mode. Mode 0 uses the rallator dimen and
 * falls back to the rallator logo only when the owner has no provider. Mode 1 uses the whowho
 * dimen, skips loading for an empty number, and falls back to the whowho logo whenever the holder
 * is still null. The shared bitmapHolder tells the caller whether a real logo was found.
 */
package app.callhistory.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import com.samsung.android.dialer.R
import kotlin.jvm.internal.Ref

internal class FenmeVanImageGetter : Html.ImageGetter {
    private val owner: CpLogoViewItemGenerator
    private val number: String
    private val bitmapHolder: Ref.ObjectRef<Bitmap?>
    private val mode: Int

    /**
     * Holder-before-number argument order selects mode 0.
     */
    constructor(owner: CpLogoViewItemGenerator, bitmapHolder: Ref.ObjectRef<Bitmap?>, number: String) {
        mode = 0

        this.owner = owner
        this.bitmapHolder = bitmapHolder
        this.number = number
    }

    /**
     * Number-before-holder argument order selects mode 1.
     */
    constructor(owner: CpLogoViewItemGenerator, number: String, bitmapHolder: Ref.ObjectRef<Bitmap?>) {
        mode = 1

        this.owner = owner
        this.number = number
        this.bitmapHolder = bitmapHolder
    }

    /**
     * Called by Html for each image source; any source other than "cp_image" returns null and no
     * image is shown.
     */
    override fun getDrawable(obj: String): Drawable? {
        var intrinsicHeight: Int
        var drawable: Drawable?
        when (mode) {
            0 -> {
                if (obj == "cp_image") {
                    drawable = null
                    val context: Context = owner.context
                    val resources: Resources = context.getResources()
                    val dimensionPixelSize: Int = resources.getDimensionPixelSize(R.dimen.call_history_cp_logo_text_size)
                    val bitmap: Bitmap? = owner.loadBitmap(number)
                    if (bitmap != null) {
                        val context2: Context = context
                        val resources2: Resources = context2.getResources()
                        drawable = BitmapDrawable(resources2, bitmap)
                        // Width keeps the bitmap's aspect ratio at the fixed height. For example,
                        // a 40px text size with a 100x50 bitmap gives 40/50*100 = 80, so bounds
                        // are 80x40. Float division keeps fractional ratios that integer division
                        // would truncate to zero.
                        intrinsicHeight =
                            ((dimensionPixelSize.toFloat() / bitmap.getHeight()) * bitmap.getWidth()).toInt()
                    } else {
                        intrinsicHeight = 0
                        drawable = null
                    }
                    // Written even when null, so the holder reflects this lookup rather than an
                    // earlier one.
                    this.bitmapHolder.element = bitmap
                    // The fallback logo is used only when no bitmap loaded and owner.hasProvider
                    // is false; with a provider but no bitmap, the method returns null.
                    if (this.bitmapHolder.element == null && !owner.hasProvider) {
                        drawable = context.getDrawable(R.drawable.phone_recents_rallator_ic_logo)
                        if (drawable != null) {
                            val drawable2: Drawable = drawable
                            // Same height-to-width scaling, using the fallback drawable's
                            // intrinsic size.
                            intrinsicHeight =
                                ((dimensionPixelSize.toFloat() / drawable.getIntrinsicHeight()) * drawable2.getIntrinsicWidth()).toInt()
                        }
                    }
                    if (drawable != null) {
                        // Width is the computed value; height is always the dimen.
                        drawable.setBounds(0, 0, intrinsicHeight, dimensionPixelSize)
                    }
                    return drawable
                }
            }
            else -> {
                if (obj == "cp_image") {
                    drawable = null
                    val context3: Context = owner.context
                    val resources3: Resources = context3.getResources()
                    val dimensionPixelSize2: Int =
                        resources3.getDimensionPixelSize(R.dimen.call_history_whowho_cp_logo_text_size)
                    // An empty number skips loadBitmap and leaves bitmapHolder untouched.
                    if (number.length > 0) {
                        val bitmap2: Bitmap? = owner.loadBitmap(number)
                        if (bitmap2 != null) {
                            val context4: Context = context3
                            val resources4: Resources = context4.getResources()
                            drawable = BitmapDrawable(resources4, bitmap2)
                            intrinsicHeight =
                                ((dimensionPixelSize2.toFloat() / bitmap2.getHeight()) * bitmap2.getWidth()).toInt()
                        } else {
                            intrinsicHeight = 0
                            drawable = null
                        }
                        bitmapHolder.element = bitmap2
                    } else {
                        intrinsicHeight = 0
                        drawable = null
                    }
                    // After an empty number the holder keeps its earlier value, so if a previous
                    // call stored a bitmap, no fallback is drawn and null is returned.
                    if (bitmapHolder.element == null) {
                        drawable = context3.getDrawable(R.drawable.phone_recents_whowho_ic_logo)
                        if (drawable != null) {
                            val drawable3: Drawable = drawable
                            intrinsicHeight =
                                ((dimensionPixelSize2.toFloat() / drawable.getIntrinsicHeight()) * drawable3.getIntrinsicWidth()).toInt()
                        }
                    }
                    if (drawable != null) {
                        drawable.setBounds(0, 0, intrinsicHeight, dimensionPixelSize2)
                    }
                    return drawable
                }
            }
        }
        drawable = null

        return drawable
    }
}
