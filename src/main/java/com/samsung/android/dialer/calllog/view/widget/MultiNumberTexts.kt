package com.samsung.android.dialer.calllog.view.widget

import app.dialer.types.ListActionData
import app.reflect.DialerHelper

/**
 * The two texts of the call-log row's multi-number line (CallLogMultiNumberLayout, which reads them
 * under the name AppUtils): the type prefix before the number and the number itself.
 */
object MultiNumberTexts {
    /**
     * The prefix: the selected number's type, else the unused search text, else "nothing to search"
     * (DialerHelper.getDisplayNamePrefix, the same ListActionData), always ending in one space.
     */
    @JvmStatic
    fun getSubtitlePrefix(actionData: ListActionData): String = DialerHelper.getDisplayNamePrefix(actionData)

    /**
     * The text after the prefix: the selected number (ListActionData.phoneNumber, which falls back to
     * the row's fallback name). An emergency row, shown without a prefix, shows its name first
     * (written from the layout's two uses).
     */
    @JvmStatic
    fun getDisplayName(actionData: ListActionData): String {
        if (actionData.isEmergencyNumber) {
            val name = actionData.displayName
            if (!name.isNullOrEmpty()) {
                return name
            }
        }
        return actionData.phoneNumber ?: ""
    }
}
