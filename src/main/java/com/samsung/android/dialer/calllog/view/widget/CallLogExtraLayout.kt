/*
 * Shows the small status icons and texts next to a call log entry, and each setter controls
 * exactly one child. The integer setters treat -1 as having nothing to show and hide their view
 * with GONE; any other value is used as a drawable resource id. The text setters hide their view
 * on empty text, and setExtraTypeText also hides on null. The setters do not depend on each other,
 * so callers may use any subset in any order. Children are fetched lazily through
 * ExtraViewProvider on first use.
 */
package com.samsung.android.dialer.calllog.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.callduration.ExtraViewProvider
import app.ui2.IconShape
import app.ui2.TintedIconBinder

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.TintedIcon

import java.util.Locale

class CallLogExtraLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Each child is looked up once through its ExtraViewProvider index when first read, and then
     * kept.
     */
    private val logTypeIcon: ImageView by lazy(ExtraViewProvider(this, 0))
    private val indicatorIcon: ImageView by lazy(ExtraViewProvider(this, 1))
    private val thirdIcon: ImageView by lazy(ExtraViewProvider(this, 2))
    private val simIcon: ImageView by lazy(ExtraViewProvider(this, 3))
    private val callNoteIcon: ImageView by lazy(ExtraViewProvider(this, 4))
    private val groupCallContainer: View by lazy(ExtraViewProvider(this, 5))
    private val groupCallIcon: ImageView by lazy(ExtraViewProvider(this, 6))
    private val textViewGroupCallCount: TextView by lazy(ExtraViewProvider(this, 7))
    private val dualNumberIcon: ImageView by lazy(ExtraViewProvider(this, 8))
    private val dualNumberText: TextView by lazy(ExtraViewProvider(this, 9))
    private val satelliteIcon: ImageView by lazy(ExtraViewProvider(this, 10))
    private val switchedCallLogTypeIcon: ImageView by lazy(ExtraViewProvider(this, 11))
    private val answeringMessageIcon: ImageView by lazy(ExtraViewProvider(this, 12))
    private val textViewExtraType: TextView by lazy(ExtraViewProvider(this, 13))
    private val galsaLioIcon: ImageView by lazy(ExtraViewProvider(this, 14))
    private val callAssistIcon: ImageView by lazy(ExtraViewProvider(this, 15))

    /**
     * A value of -1 hides the whole group container, icon and count together. Otherwise the count
     * is shown as a number and also read out through the people plural. For example, a count of 3
     * shows "3" and the quantity string for 3.
     */
    fun updateGroupCall(iconResId: Int, count: Int) {
        if (-1 == iconResId) {
            groupCallContainer.visibility = GONE
            return
        }
        groupCallContainer.visibility = VISIBLE
        // Uses the default locale, so the digits follow the device's locale.
        textViewGroupCallCount.text = String.format(Locale.getDefault(), "%d", count)
        // The first count picks the plural form and the second fills its placeholder.
        groupCallContainer.contentDescription =
            resources.getQuantityString(R.plurals.people, count, count)
        groupCallIcon.setImageResource(iconResId)
    }

    /**
     * A null description clears the icon's spoken description.
     */
    fun setIndicator(iconResId: Int, description: String?) {
        if (-1 == iconResId) {
            indicatorIcon.visibility = GONE
            return
        }
        indicatorIcon.visibility = VISIBLE
        indicatorIcon.setImageResource(iconResId)
        indicatorIcon.contentDescription = description
    }

    fun setSimIcon(iconResId: Int, description: String?) {
        if (-1 == iconResId) {
            simIcon.visibility = GONE
            return
        }
        simIcon.visibility = VISIBLE
        simIcon.setImageResource(iconResId)
        // Stores the shown resource id in the tag, so the current icon can be read back from the
        // view.
        simIcon.tag = iconResId
        simIcon.contentDescription = description
    }

    fun setAnsweringMessageIcon(iconResId: Int) {
        if (-1 == iconResId) {
            answeringMessageIcon.visibility = GONE
            return
        }
        answeringMessageIcon.visibility = VISIBLE
        answeringMessageIcon.setImageResource(iconResId)
    }

    /**
     * A hidden view keeps its last image. The next call with a real id replaces that image before
     * showing the view.
     */
    fun setCallAssistIcon(iconResId: Int) {
        if (-1 == iconResId) {
            callAssistIcon.visibility = GONE
            return
        }
        callAssistIcon.visibility = VISIBLE
        callAssistIcon.setImageResource(iconResId)
    }

    fun setCallNoteIcon(iconResId: Int) {
        if (-1 == iconResId) {
            callNoteIcon.visibility = GONE
            return
        }
        callNoteIcon.visibility = VISIBLE
        callNoteIcon.setImageResource(iconResId)
        // As with the SIM icon, the tag holds the resource id that is currently shown.
        callNoteIcon.tag = iconResId
    }

    fun setDualNumberIcon(iconResId: Int) {
        if (-1 == iconResId) {
            dualNumberIcon.visibility = GONE
            return
        }
        dualNumberIcon.visibility = VISIBLE
        dualNumberIcon.setImageResource(iconResId)
    }

    /**
     * Only empty text hides the view, since this parameter cannot be null.
     */
    fun setDualNumberText(text: String) {
        if (text.isEmpty()) {
            dualNumberText.visibility = GONE
            return
        }
        dualNumberText.visibility = VISIBLE
        dualNumberText.text = text
    }

    fun setExtraTypeText(extraType: String?) {
        // Both null and empty text hide the view, so callers may pass a missing extra type
        // directly.
        if (extraType == null || extraType.isEmpty()) {
            textViewExtraType.visibility = GONE
            return
        }
        textViewExtraType.visibility = VISIBLE
        textViewExtraType.text = extraType
    }

    fun setLogTypeIcon(iconResId: Int) {
        if (-1 == iconResId) {
            logTypeIcon.visibility = GONE
            return
        }
        logTypeIcon.visibility = VISIBLE
        logTypeIcon.setImageResource(iconResId)
    }

    fun setSatelliteIcon(iconResId: Int) {
        if (-1 == iconResId) {
            satelliteIcon.visibility = GONE
            return
        }
        satelliteIcon.visibility = VISIBLE
        satelliteIcon.setImageResource(iconResId)
    }

    fun setGalsaLioIcon(iconResId: Int) {
        if (-1 == iconResId) {
            galsaLioIcon.visibility = GONE
            return
        }
        galsaLioIcon.visibility = VISIBLE
        galsaLioIcon.setImageResource(iconResId)
    }

    fun setSwitchedCallLogTypeIcon(iconResId: Int) {
        if (-1 == iconResId) {
            switchedCallLogTypeIcon.visibility = GONE
            return
        }
        switchedCallLogTypeIcon.visibility = VISIBLE
        switchedCallLogTypeIcon.setImageResource(iconResId)
    }

    /**
     * Visibility depends on tintedIcon.icon being -1. Drawing goes through TintedIconBinder with
     * the BASIC shape, unlike the CIRCLE shape used on the expand buttons.
     */
    fun setThirdIcon(tintedIcon: TintedIcon) {
        if (-1 == tintedIcon.icon) {
            thirdIcon.visibility = GONE
            return
        }
        thirdIcon.visibility = VISIBLE
        TintedIconBinder.setTintedIcon(context, thirdIcon, tintedIcon, IconShape.BASIC)
    }
}

/** The ExtraViewProvider lookups hand back an untyped value; each lazy property takes it as its declared type. */
private fun <T> lazy(provider: ExtraViewProvider): Lazy<T> =
    kotlin.lazy { @Suppress("UNCHECKED_CAST") (provider.invoke() as T) }
