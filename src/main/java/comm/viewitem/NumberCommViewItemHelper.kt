/*
 * Renders entries identified by a number. A non-empty label or special name replaces the number
 * text, and a tag moves that text to the secondary line.
 */
package comm.viewitem

import android.content.Context
import android.text.TextDirectionHeuristics
import app.calllog4.BaseCallLog
import app.callhistory.CallHistoryModelSet

class NumberCommViewItemHelper(context: Context, modelSet: CallHistoryModelSet,
                               callLog: BaseCallLog, val rawNumber: String?, formattedNumber: String,
                               simSlot: Int, showTag: Boolean, private val label: String) :
        CommunicationViewItemHelper(context, modelSet, callLog, rawNumber, formattedNumber, simSlot, showTag) {

    private val hasTag = !callLog.tag.isNullOrEmpty()
    private val hasLabel = label.isNotEmpty()
    /**
     * Written by getNumberText and read by getBidiDisplayName. The bidi line therefore depends on
     * getDisplayNumber or getSecondaryText having run first for this item.
     */
    private var lastDisplayed = ""

    override fun getDisplayNumber(): String? {
        val numberText = getNumberText()
        if (numberText.isNotEmpty()) {
            return numberText
        }
        return super.getDisplayNumber()
    }

    override fun getSecondaryText(): String {
        return if (hasTag) getNumberText() else ""
    }

    override fun isSpamCandidate(): Boolean =
            !rawNumber.isNullOrEmpty() && !isEmergencyNumber() && !isVoicemail

    override fun getBidiDisplayName(): String? {
        return if (hasTag || hasLabel || lastDisplayed.isNotEmpty() || isEmergencyNumber() || isVoicemail) {
            super.getBidiDisplayName()
        } else {
            null
        }
    }

    /**
     * A label returns early and leaves lastDisplayed unchanged. Otherwise lastDisplayed stores the
     * special name, which may be empty.
     */
    private fun getNumberText(): String {
        if (hasLabel) {
            return modelSet.bidiFormatter.unicodeWrap(label, TextDirectionHeuristics.LTR)
        }
        if (!rawNumber.isNullOrEmpty()) {
            lastDisplayed = getSpecialName2()
            if (lastDisplayed.isNotEmpty()) {
                return lastDisplayed
            }
        }
        return ""
    }
}
