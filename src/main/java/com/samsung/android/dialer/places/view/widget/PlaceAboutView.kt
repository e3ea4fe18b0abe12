/*
 * Lays out the place-detail about section as a vertical card whose corner shapes are painted over
 * its children on each draw. Construction sets up a MultiModeHolder and a CardDecorator coloured
 * with the map bottom-layout background, and detaching tears down the holder's map target once.
 * The static setTextOrHide fills or hides a text row with direction-aware wrapping.
 */
package com.samsung.android.dialer.places.view.widget

import android.content.Context
import android.graphics.Canvas
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.maps.MapView
import androidx.core.content.ContextCompat
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.CardDecorator
import app.dialer.MultiModeHolder
import dialer.placedetail.PlaceDetailPresenter

import java.util.Locale

class PlaceAboutView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var presenter: PlaceDetailPresenter? = null
    var aboutController: MultiModeHolder? = null
    val roundedCorner: CardDecorator

    init {
        orientation = VERTICAL
        aboutController = MultiModeHolder(this.context, 18)
        roundedCorner = CardDecorator(this.context).apply {
            setCorners(15)
            setCornerColor(
                15,
                ContextCompat.getColor(this@PlaceAboutView.context, R.color.place_map_bottom_layout_background_color)
            )
        }
    }

    /**
     * Yields first word, space, second word, comma, space, then the Res string; a null word
     * appears as the text null through string templating.
     */
    fun setAccessibleDescription(view: View, firstWord: String?, secondWord: String?, Res: Int) {
        view.contentDescription =
                "$firstWord $secondWord, ${resources.getString(Res)}"
    }


    /**
     * Children draw first so the corners land on top; getClipBounds writes the current clip
     * rectangle into the decorator's own bounds object on every draw.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val bounds = roundedCorner.bounds
        canvas.getClipBounds(bounds)
        roundedCorner.drawCorners(canvas)
    }

    override fun onDetachedFromWindow() {
        aboutController?.apply {
            (target as MapView?)?.setOnClickListener(null)
            (target as MapView?)?.removeAllViews()
            (target as MapView?)?.let { task ->
                // Destroy the attached component, or move the state on when none is attached
                // (the map view's own lifecycle: MapView.onDestroy does both)
                task.onDestroy()
            }
        }
        // Clearing the holder means a later detach skips the teardown block above, which runs only
        // while the holder is non-null.
        aboutController = null
        super.onDetachedFromWindow()
    }

    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun setTextOrHide(view: TextView, str: String?, i: Int) {
            if (str == null || str.isEmpty()) {
                view.visibility = View.GONE
                return
            }

            // With an RTL default locale, FIRSTSTRONG_RTL lets the text's first strong character
            // set its direction, falling back to RTL; other locales wrap it as LTR.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                view.text = BidiFormatter.getInstance().unicodeWrap(str, TextDirectionHeuristics.FIRSTSTRONG_RTL)
            } else {
                view.text = BidiFormatter.getInstance().unicodeWrap(str, TextDirectionHeuristics.LTR)
            }

            view.isSingleLine = false
            view.maxLines = i
            view.visibility = View.VISIBLE
        }
    }
}
