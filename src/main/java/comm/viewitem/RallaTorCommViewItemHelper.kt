/*
 * Renders entries whose caller details come from a RallaTorData value assigned after construction.
 * The viewType chooses between two rule sets. Type 0 weighs that data against STIR/SHAKEN status,
 * RCD, TMB caller ID and the base verification rules. Every other type relies on the RallaTor data
 * alone. Spam reputation values decide whether the category becomes a label and whether the entry
 * counts as a spam candidate.
 */
package comm.viewitem

import android.content.Context
import app.Logger2 as Logger
import app.calllog4.BaseCallLog
import app.calllog4.StirShakenStatus
import app.calllog9.DialpadUtils
import app.callhistory.CallHistoryModelSet
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.RallaTorData

/**
 * rallaTorInfo must be set before any override is called, or reading it throws
 * UninitializedPropertyAccessException.
 */
class RallaTorCommViewItemHelper(context: Context, modelSet: CallHistoryModelSet,
                                  callLog: BaseCallLog, number: String?,
                                  formattedNumber: String?, simSlot: Int,
                                  showTag: Boolean, private val viewType: Int) : CommunicationViewItemHelper(context, modelSet, callLog, number, formattedNumber, simSlot, showTag) {

    lateinit var rallaTorInfo: RallaTorData

    /**
     * Both branches return the caller name, or the spam category when the name is empty. Only the
     * log tag differs between them.
     */
    override fun getDisplayNumber(): String {
        return when (viewType) {
            0 -> {
                var callerName = rallaTorInfo.getCallerName()
                val category = rallaTorInfo.getSpamCategory()
                if (callerName.isEmpty()) {
                    callerName = category
                }
                Logger.d("RallaTorCommViewItemHelper", "callerName:$callerName category:$category")

                return callerName
            }
            else -> {
                var callerName = rallaTorInfo.getCallerName()
                val category = rallaTorInfo.getSpamCategory()
                if (callerName.isEmpty()) {
                    callerName = category
                }
                Logger.d("KtRallaTorCommViewItemHelper", "callerName:$callerName category:$category")

                return callerName
            }
        }
    }

    /**
     * For type 0, RallaTor verification upgrades a NOT_VERIFIED STIR/SHAKEN call to
     * verified-caller text; otherwise the base checks decide. Other types never show a
     * verification label.
     */
    override fun getVerificationLabel():String? {
        return when (viewType){
            0 -> {
                if (callLog.stirShakenStatus == StirShakenStatus.NOT_VERIFIED && rallaTorInfo.isVerified()) {
                    context.getString(R.string.verified_caller)
                } else {
                    super.getVerificationLabel()
                }
            }
            else -> ""
        }
    }

    /**
     * Type 0 shows the category only for reputation 2 or 3. Other types show it whenever a caller
     * name exists. So a named caller with reputation 1 gets no label under type 0 but does get one
     * under type 1.
     */
    override fun getLabel(): String {
        return when (viewType) {
            0 -> {
                var spamType = ""
                val galsaLio = rallaTorInfo.getSpamReputation()
                if (galsaLio == 2 || galsaLio == 3) {
                    spamType = rallaTorInfo.getSpamCategory()
                }
                Logger.d("RallaTorCommViewItemHelper", "galsaLio:$spamType")
                spamType
            }
            else -> {
                var spamType = ""
                if (rallaTorInfo.getCallerName().isNotEmpty()) {
                    spamType = rallaTorInfo.getSpamCategory()
                }
                Logger.d("KtRallaTorCommViewItemHelper", "galsaLio:$spamType")
                spamType
            }
        }
    }

    /**
     * Both types require info to be present and a reputation of 0, 1 or 4. Type 0 also excludes
     * the entry when TMB caller ID applies, when RallaTor verifies a NOT_VERIFIED call, when RCD
     * is on and the log has name info, or when isSpamPassed holds.
     */
    override fun isSpamCandidate(): Boolean {
        return when (viewType) {
            0 -> {
                val spamInfo = rallaTorInfo
                spamInfo.hasInfo() && !isTmbCallerIdAvailable()
                        && (callLog.stirShakenStatus != StirShakenStatus.NOT_VERIFIED || !spamInfo.isVerified())
                        && (!DialpadUtils.isRcdEnabled() || !hasNameInfo()) && !isSpamPassed() &&
                        (spamInfo.getSpamReputation() == 0 || spamInfo.getSpamReputation() == 1 ||
                                spamInfo.getSpamReputation() == 4)
            }
            else -> rallaTorInfo.hasInfo() && (rallaTorInfo.getSpamReputation() == 0 ||
                    rallaTorInfo.getSpamReputation() == 1 ||
                    rallaTorInfo.getSpamReputation() == 4)
        }
    }
}
