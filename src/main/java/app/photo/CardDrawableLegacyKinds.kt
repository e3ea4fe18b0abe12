/*
 * Draws and outlines on behalf of the ActionBarContainer held in state, picked by kind. Kind 1 is
 * the only branch, so any other kind draws nothing and leaves the outline as it was. Both methods
 * cast state on every call, so a kind-1 instance has to be built with an ActionBarContainer. The
 * flag q picks the branch the same way in both methods.
 */
package app.photo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.ActionBarContainer
import androidx.core.app.m_2
import app.Logger2
import app.bitmap.ShapeDrawer
import app.calllog.AppFunctionHandler
import contacts.storage.ContactLabels
import app.image.ResourceBitmapLoader
import app.rallator.TypeFormatter
import app.ui.foreground.BitmapForegroundDrawable
import com.bumptech.glide.Glide
import com.samsung.android.dialer.R


// Kind 1 of CardDrawable (appcompat's internal ActionBarContainer background: its obfuscated fields q/p/d/o/r) is
// constructed by nothing here; its draw and outline branches moved unchanged.
internal class CardDrawableLegacyKinds(val kind: Int, val state: Any) {
    fun draw(canvas: Canvas) {
        when (kind) {
            1 -> {
                val actionBarContainer = state as ActionBarContainer
                // With q set, only p is drawn, and d and o are skipped.
                if (actionBarContainer.q) {
                    actionBarContainer.p?.draw(canvas)
                } else {
                    actionBarContainer.d?.draw(canvas)
                    // o is drawn after d, so it lands on top, and only while r is set.
                    if (actionBarContainer.o != null && actionBarContainer.r) {
                        actionBarContainer.o.draw(canvas)
                    }
                }
            }

        }
    }

    fun getOutline(outline: Outline) {
        when (kind) {
            1 -> {
                val actionBarContainer = state as ActionBarContainer
                // The outline comes from p when q is set and from d alone otherwise; o never adds
                // to it.
                if (actionBarContainer.q) {
                    if (actionBarContainer.p != null) {
                        actionBarContainer.p.getOutline(outline)
                    }
                } else {
                    actionBarContainer.d?.getOutline(outline)
                }
            }

        }
    }
}
