/*
 * Renders suspected-spam entries. The display text is fixed. The label describes the spam type and
 * who reported it, using the type index read from the log's galsaLio field at construction.
 */
package comm.viewitem

import android.content.Context
import app.calllog4.BaseCallLog
import app.callhistory.CallHistoryModelSet
import com.samsung.android.dialer.R
import text.TextNaturalizer

class SpamCommViewItemHelper(
        context: Context, modelSet: CallHistoryModelSet, callLog: BaseCallLog, number: String?,
        formattedNumber: String, simSlot: Int, showTag: Boolean) :
        CommunicationViewItemHelper(context, modelSet, callLog, number, formattedNumber, simSlot, showTag) {

    private val spamType: Int = callLog.galsaLio

    /**
     * Created on the first user-reported label and reused for every later call on this item.
     */
    private var naturalizer: TextNaturalizer? = null

    override fun getDisplayNumber(): String {
        return getLocalString(R.string.suspected_spam)
    }

    override fun getLabel(): String {
        val spamTypeModel = modelSet.spamTypeModel
        val reportCount = spamTypeModel.getReportCount(spamType)
        val description = when (spamTypeModel.getSpamType(spamType)) {
            50 -> getLocalString(R.string.type_spam)
            51 -> getLocalString(R.string.type_estate_agents)
            52 -> getLocalString(R.string.type_insurance)
            53 -> getLocalString(R.string.type_advertisements)
            54 -> getLocalString(R.string.type_scams)
            55 -> getLocalString(R.string.type_deliveries)
            56 -> getLocalString(R.string.type_taxis)
            else -> ""
        }
        // A report by the user outranks the report count. A zero count with no user report gives
        // an empty label. Type codes outside 50 to 56 still format the string, but with an empty
        // description.
        return when {
            spamTypeModel.isReportedByUser(spamType) -> {
                val string = context.getString(R.string.reported_as_spam_by_you, description)
                if (naturalizer == null) {
                    naturalizer = TextNaturalizer()
                }
                naturalizer!!.naturalizeText(string)
            }
            reportCount != 0 -> context.getString(R.string.reported_as_spam_label, description, reportCount)
            else -> ""
        }
    }

    fun getLocalString(stringResourceId: Int): String {
        return context.getString(stringResourceId)
    }
}
