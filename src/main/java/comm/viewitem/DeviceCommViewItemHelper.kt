/*
 * Renders device entries, with the viewType passed in choosing which call-log fields fill each
 * getter. An unmatched viewType falls back to the base class in every getter except
 * getDisplayNumber, which has its own default branch.
 */
package comm.viewitem

import android.content.Context
import android.text.TextDirectionHeuristics
import app.Logger2 as Logger
import app.calllog4.BaseCallLog
import app.common.util.AppUtils
import app.callhistory.CallHistoryModelSet
import com.samsung.android.dialer.R

class DeviceCommViewItemHelper(context: Context, modelSet: CallHistoryModelSet,
                               callLog: BaseCallLog, number: String?,
                               formattedNumber: String?, simSlot: Int,
                               showTag: Boolean, private val viewType: Int) :
        CommunicationViewItemHelper(context, modelSet, callLog, number, formattedNumber, simSlot, showTag) {

    /**
     * Type 2 shows the asserted display name wrapped left-to-right, or the base number text when
     * that name is missing. The default branch puts Logger.createTag's text for the last '/'
     * segment of deviceInfo before the name. For example, a/b/watch yields that text, then " : ",
     * then the cached name, or the number when no cached name exists.
     */
    override fun getDisplayNumber(): String? {
        return when (viewType) {
            0 -> callLog.cachedName ?: ""
            1 ->
                AppUtils.joinPairs(callLog.cachedName ?: "", callLog.number ?: "")
            2 -> callLog.assertedDisplayName?.takeIf { it.isNotEmpty() }
                    ?.let { modelSet.bidiFormatter.unicodeWrap(it, TextDirectionHeuristics.LTR) }
                    ?: super.getDisplayNumber()
            3 -> callLog.tag ?: ""
            else -> {
                var name = callLog.cachedName
                var deviceName = ""
                if (name.isNullOrEmpty()) {
                    name = callLog.number ?: ""
                }
                val deviceType = callLog.deviceInfo?.substringAfterLast('/') ?: ""
                if (deviceType.isNotEmpty()) {
                    deviceName = Logger.createTag(deviceType)!!
                }
                if (deviceName.isNotEmpty()) deviceName + " : " + name else name
            }
        }
    }

    override fun getBidiDisplayName(): String? {
        return when (viewType) {
            1 -> null
            // Type 4 shows the number as a second line only when a cached name fills the first
            // line.
            4 -> if (!callLog.cachedName.isNullOrEmpty()) callLog.number else ""
            else -> super.getBidiDisplayName()
        }
    }

    override fun getLabel(): String {
        return when (viewType) {
            0 -> getResourceString(R.string.unrecognized_device)
            else -> super.getLabel()
        }
    }

    override fun getTagText(): String {
        return when(viewType) {
            1 -> ""
            else -> super.getTagText()
        }
    }
}
