package calllog.viewitem

import android.content.Context
import app.callhistory.CallHistoryModelSet
import app.calllog4.BaseCallLog
import model.spam.GalsaLioModel
import text.TextNaturalizer

class CallTypeItemHelper(
    context: Context,
    modelSet: CallHistoryModelSet,
    callLog: BaseCallLog,
    number: String?,
    formattedNumber: String?,
    formatType: Int,
    showCallerName: Boolean
) : CommunicationViewItemHelper(context, modelSet, callLog, number, formattedNumber, formatType, showCallerName) {

    var naturalizer: TextNaturalizer? = null

    /**
     * spamCode carries the count, the tag type and the reported-by-you flag, each read through
     * GalsaLioModel.
     */
    val callType: Int = callLog.spamCode

    override val displayNumber: String
        get() = getText(2131953272)

    override val extraInfo: String
        get() {
            modelSet.galsaLioModel!!

            val callType = callType
            val realCount = GalsaLioModel.getRealCount(callType)
            val realTagType = GalsaLioModel.getRealTagType(callType)
            val text17 = ""
            // Tag types outside 50..56 leave the tag empty, but it is still inserted into the
            // format string.
            val tag = when (realTagType) {
                50 -> getText(2131953409)
                51 -> getText(2131953384)
                52 -> getText(2131953390)
                53 -> getText(2131953368)
                54 -> getText(2131953407)
                55 -> getText(2131953381)
                56 -> getText(2131953410)
                else -> text17
            }

            // A report by you takes precedence over the count. With no own report, a count of 0
            // gives "".
            return if (GalsaLioModel.isReportByYou(callType)) {
                val text = context.getString(
                        2131953021,
                        tag
                )
                // Created on first use and reused on later reads.
                if (naturalizer == null) {
                    naturalizer = TextNaturalizer()
                }
                naturalizer!!.naturalizeText(text)
            } else {
                if (realCount != 0) {
                    context.getString(
                            2131953022,
                            tag,
                            realCount
                    )
                } else
                    text17
            }
        }


    fun getText(i: Int): String = context.getString(i)
}

/**
 * The row's offline spam code (count, tag type and reported-by-you flag): the galsaLio column,
 * which the comm.viewitem copy of this helper reads for the same label (one thing, two names).
 */
private val BaseCallLog.spamCode: Int
    get() = galsaLio
