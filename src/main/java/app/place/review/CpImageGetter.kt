/*
 * Resolves <img> tags for Html.fromHtml. Only the source "cp_image" produces an image: either the
 * provider logo that RallaTorUtils.getCpLogo loads from cpImageUrl, scaled to iconSize tall, or a
 * bundled fallback drawable. Because fromHtml calls getDrawable synchronously, any HTTP fetch runs
 * on the thread that parses the HTML.
 */
package app.place.review
import com.samsung.android.dialer.R

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import com.samsung.android.dialtacts.util.CscFeatureUtil

class CpImageGetter(
    val context: Context,
    val cpImageUrl: String,
    val iconSize: Int,
    val useFallback: Boolean
) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable? {
        var drawable: Drawable? = null
        var width = 0

        if (source == "cp_image") {
            val cpLogo = RallaTorUtils.getCpLogo(context, cpImageUrl)

            when {
                cpImageUrl.isNotEmpty() && cpLogo != null -> {
                    drawable = BitmapDrawable(context.resources, cpLogo)
                    // Keeps the logo's aspect ratio at iconSize height. For example, with iconSize
                    // 48 and a 100x50 logo, the width is 48 / 50 * 100 = 96.
                    width = (iconSize.toFloat() / cpLogo.height * cpLogo.width).toInt()
                }

                else -> {
                    val rallaTorCP = CscFeatureUtil.getRallaTorCP(3)
                    // The fallback appears when a URL was given but no bitmap came back and
                    // useFallback is false, or when the CSC provider equals the literal. Otherwise
                    // the result stays null.
                    if ((cpImageUrl.isNotEmpty() && !useFallback) || "whitepages" == rallaTorCP) {
                        drawable = context.getDrawable(R.drawable.cp_magenta)
                    }
                }
            }

            drawable?.let {
                // A width of 0 marks the fallback path, which uses its intrinsic width; the height
                // is always iconSize.
                val newWidth = if (width == 0) it.intrinsicWidth else width
                it.setBounds(0, 0, newWidth, iconSize)
            }
        }

        return drawable
    }
}
