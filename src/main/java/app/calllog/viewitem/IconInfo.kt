/*
 * Describes one action icon: its resource id, tinted icon, optional intent, label, action type,
 * and enabled and long-click flags, with value equality over these seven fields.
 */
package app.calllog.viewitem

import android.content.Intent
import com.samsung.android.dialtacts.model.data.TintedIcon

class IconInfo {
    var iconId: Int = 0
    /**
     * Starts as TintedIcon(-1, -1) rather than null, so equals and hashCode can call it without a
     * null check.
     */
    var tintedIcon: TintedIcon = TintedIcon(-1, -1)
    var intent: Intent? = null
    var iconText: String = ""
    var actionType: Int = 0
    var isEnable: Boolean = false
    var isLongClickable: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IconInfo) return false

        if (iconId != other.iconId) return false
        if (tintedIcon != other.tintedIcon) return false
        // Compared through Intent's own equals; a null intent only equals another null intent.
        if (intent != other.intent) return false
        if (iconText != other.iconText) return false
        if (actionType != other.actionType) return false
        if (isEnable != other.isEnable) return false
        return isLongClickable == other.isLongClickable
    }

    /**
     * Starts from iconId and folds in each later field with factor 31; a null intent adds 0.
     */
    override fun hashCode(): Int {
        var result = iconId
        result = 31 * result + tintedIcon.hashCode()
        result = 31 * result + (intent?.hashCode() ?: 0)
        result = 31 * result + iconText.hashCode()
        result = 31 * result + actionType
        result = 31 * result + isEnable.hashCode()
        result = 31 * result + isLongClickable.hashCode()
        // isDuoVideoCallIcon is always false
        result = 31 * result + false.hashCode()
        return result
    }

    override fun toString(): String {
        return "IconInfo(iconId=$iconId, tintedIcon=$tintedIcon, intent=$intent, iconText=$iconText, actionType=$actionType, isEnable=$isEnable, isLongClickable=$isLongClickable, isDuoVideoCallIcon=false)"
    }
}
