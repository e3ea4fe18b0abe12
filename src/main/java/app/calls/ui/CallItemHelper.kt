/*
 * Holds a mode, a data object and a flag, whose meaning depends on the constructor used, and
 * serves several row-related tasks from them. setItemEnabled reads data as a LinearLayout and
 * turns the row, its icon and its text on or off. createIconStyle reads data as RallaTorData,
 * which the one-argument constructor sets along with mode 7, and builds the icon from its spam
 * reputation. toString prints data in mode 11.
 */
package app.calls.ui

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.calendar.BitmapUtils
import app.Logger2
import app.style.IconStyleSource
import app.text.DebugLog
import app.viewitem.IconStyle
import com.samsung.android.dialtacts.model.data.RallaTorData

class CallItemHelper : IconStyleSource {

    // Selects which of the helper's behaviours this instance provides
    var mode: Int = 0

    var data: Any? = null

    var flag: Boolean = false

    /**
     * Does nothing when data is null; disabling the row also dims the icon and text to 30%
     * opacity.
     */
    fun setItemEnabled(savedPositionState: Boolean) {
        val layout = data as LinearLayout?
        if (layout != null) {
            layout.isEnabled = savedPositionState
            layout.isFocusable = savedPositionState
            layout.isClickable = savedPositionState
            layout.findViewById<ImageView>(2131362612)?.also {
                it.alpha = if (savedPositionState) 1.0f else 0.3f
            }
            layout.findViewById<TextView>(2131362609)?.also {
                it.alpha = if (savedPositionState) 1.0f else 0.3f
            }
        }
    }

    constructor(mode: Int, data: Any?) {
        this.mode = mode
        this.data = data
    }

    constructor(mode: Int) {
        this.mode = mode
    }

    constructor(data: Any?, flag: Boolean, mode: Int) {
        this.mode = mode
        this.data = data
        this.flag = flag
    }

    constructor(rallaTorData: RallaTorData) {
        mode = 7
        data = rallaTorData
        // Here the flag comes from the feature flag, and it later lets reputation 4 keep the icon.
        flag = app.flags.FeatureFlags.isRallaTorSupported()
    }

    fun isBusy(): Boolean {
        return flag
    }

    fun checkDeadline(value: Long) {
        if (flag) {
            throw NullPointerException()
        }
    }

    override fun createIconStyle(): IconStyle {
        val rallaTorData = data as RallaTorData
        val type = rallaTorData.getSpamReputation()
        Logger2.debug("RallaTorSpamPhotoViewItemHelper", "reputationLevel:$type")
        val iconStyle = IconStyle()
        iconStyle.photoImageUrl = rallaTorData.getPhotoUrl()
        iconStyle.type = type
        val flag = flag
        iconStyle.placeholderDrawableId = BitmapUtils.getTypeResourceId(type, flag)
        // Reputations 0 to 3 always get the icon resource and 4 gets it only when flag is set, so
        // 4 without flag, or 5, gives 0; negative values are logged and also give 0.
        iconStyle.iconResId = if (type >= 0) {
            if (type <= 3 || (type == 4 && flag)) 2131230992 else 0
        } else {
            DebugLog.logValue(type, "invalid type code: ", "RallaTorSpamPhotoViewItemHelper")
            0
        }
        return iconStyle
    }

    override fun toString(): String {
        return when (mode) {
            // In mode 11 a set flag prints FALL_THROUGH instead of the data.
            11 -> if (flag) "FALL_THROUGH" else data.toString()
            else -> super.toString()
        }
    }
}
