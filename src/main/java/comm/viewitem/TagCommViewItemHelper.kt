/*
 * Renders tagged entries, moving the label or the special name into the secondary text.
 */
package comm.viewitem

import android.content.Context
import android.text.TextDirectionHeuristics
import app.calllog4.BaseCallLog
import app.callhistory.CallHistoryModelSet

class TagCommViewItemHelper(context: Context, modelSet: CallHistoryModelSet,
                            callLog: BaseCallLog, private val rawNumber: String?,
                            formattedNumber: String, simSlot: Int,
                            showTag: Boolean, private val label: String) :
        CommunicationViewItemHelper(context, modelSet, callLog, rawNumber, formattedNumber, simSlot, showTag) {

    private val hasTag = !callLog.tag.isNullOrEmpty()

    /**
     * A label outranks the special name. The result is empty when neither is present.
     */
    override fun getSecondaryText(): String {
        if (label.isNotEmpty()) {
            return modelSet.bidiFormatter.unicodeWrap(label, TextDirectionHeuristics.LTR)
        }
        if (!rawNumber.isNullOrEmpty()) {
            val specialName = getSpecialName2()
            if (specialName.isNotEmpty()) return specialName
        }
        return ""
    }

    /**
     * Shows the base line only for tagged, emergency or voicemail entries. Otherwise it hides the
     * line with an empty string rather than null.
     */
    override fun getBidiDisplayName(): String? {
        return if (hasTag || isEmergencyNumber() || isVoicemail) {
            super.getBidiDisplayName()
        } else {
            return ""
        }
    }

    /**
     * Only non-empty numbers that are neither emergency nor voicemail numbers qualify.
     */
    override fun isSpamCandidate(): Boolean =
        !rawNumber.isNullOrEmpty() && !isEmergencyNumber() && !isVoicemail
}
