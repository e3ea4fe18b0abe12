/*
 * Fills call-log row slots from RallaTorData, with kind choosing between two variants: kind 0 and
 * any other value. Avatar, display number and extra info come from the data in both variants.
 * Status text falls back to the base class only for kind 0 and is empty otherwise. The display
 * number override replaces the base logic entirely, so the base class's skip-lookup, voicemail and
 * bidi-wrapping steps do not apply.
 */
package calllog.viewitem

import android.content.Context
import app.callhistory.CallHistoryModelSet
import app.Logger2
import app.place.review.RallaTorUtils
import app.viewitem.CpLogoItem as AvatarItem
import app.calllog4.BaseCallLog
import app.calldata.VerifyResult
import com.samsung.android.dialtacts.model.data.RallaTorData

class RallaTorViewItemHelper(
    context: Context,
    modelSet: CallHistoryModelSet,
    callLog: BaseCallLog,
    number: String?,
    formattedNumber: String?,
    formatType: Int,
    showCallerName: Boolean,
    val hasRallaTorInfo: Boolean,
    val rallaTorData: RallaTorData,
    val kind: Int
) : CommunicationViewItemHelper(context, modelSet, callLog, number, formattedNumber, formatType, showCallerName) {

    override val avatar: AvatarItem?
        get() = when (kind) {
            // Kind 0 passes the model set's blocking state to the logo builder; without RallaTor
            // info, both variants return null.
            0 -> {
                if (hasRallaTorInfo) {
                    RallaTorUtils.buildCpLogoSpannedWithFlag(
                        context,
                        rallaTorData,
                        modelSet.isBlockingEnabled()
                    )

                } else
                    null
            }

            else -> {
                if (hasRallaTorInfo)
                    RallaTorUtils.buildCpLogoSpanned(context, rallaTorData)
                else null
            }
        }

    override val displayNumber: String
        get() = when (kind) {
            // An empty caller name falls back to the spam category name; the two variants differ
            // only in the log tag.
            0 -> rallaTorData.let {
                var callerName = it.callerName
                val spamCategoryName = it.spamCategoryName
                if (callerName.isEmpty()) {
                    callerName = spamCategoryName
                }
                Logger2.m(
                    "RallaTorCommViewItemHelper",
                    "callerName:$callerName category:$spamCategoryName"
                )
                callerName
            }

            else -> {
                rallaTorData.let {
                    var callerName = it.callerName
                    val spamCategoryName = it.spamCategoryName
                    if (callerName.isEmpty()) {
                        callerName = spamCategoryName
                    }
                    Logger2.m(
                        "KtRallaTorCommViewItemHelper",
                        "callerName:$callerName category:$spamCategoryName"
                    )
                    callerName
                }
            }
        }

    override val statusText: String
        get() = when (kind) {
            0 -> {
                // Only kind 0 shows this resource, and only for a NOT_VERIFIED call whose info
                // reports verificationStatus 1; a null info fails the comparison and defers to the
                // base status.
                if (callLog.stirShakenStatus == VerifyResult.NOT_VERIFIED && rallaTorData.info?.verificationStatus == 1) {
                    context.getString(2131953451)
                } else {
                    super.statusText
                }
            }

            else -> ""
        }

    override val extraInfo: String
        get() = when (kind) {
            0 -> rallaTorData.let {
                val spamReputationLevel = it.spamReputationLevel
                // Kind 0 reveals the category only at reputation levels 2 and 3, so level 1 gives
                // an empty string; other kinds return the category whatever the level.
                val spamCategoryName =
                    if (spamReputationLevel == 2 || spamReputationLevel == 3)
                        it.spamCategoryName
                    else
                        ""

                Logger2.m("RallaTorCommViewItemHelper", "galsaLio:$spamCategoryName")
                spamCategoryName
            }

            else -> rallaTorData.spamCategoryName.also {
                Logger2.m("KtRallaTorCommViewItemHelper", "galsaLio:$it")
            }
        }

}

// RallaTorData's getters read in property form (the comm.viewitem copy calls getCallerName() /
// getSpamCategory(); one thing, two names).
private val RallaTorData.callerName: String
    get() = getCallerName()

private val RallaTorData.spamCategoryName: String
    get() = getSpamCategory()

private val RallaTorData.spamReputationLevel: Int
    get() = getSpamReputation()
