/*
 * Extends the USA helper with spam labelling. reloadSettings sets rallaTorEnabled2 from
 * RallaTorUtil after the base reload. That flag gates the spam-category name shown in place of a
 * number, and it is also passed as the enable argument to DialerHelper.isSpamCall. getSimIconRes
 * always reports one resource id, and getCallTypeLabel swaps in a fixed label when the item's type
 * icon equals that same id.
 */
package app.calllog.variant

import android.content.Context
import app.calllog4.BaseCallLog
import app.calldata.VerifyResult
import app.calllog4.CallLogViewItem
import app.Logger2
import app.rallator.RallaTorUtil
import app.reflect.DialerHelper
import app.phone.AppServices
import app.regex.StringUtils
import app.text.DebugLog
import com.samsung.android.dialtacts.model.data.RallaTorData

/**
 * Call-log presentation logic layered on [CallLogHelperUsa] that surfaces FenmeVan-derived
 * secondary text and spam-reputation labels.
 */
class FenmeVanCallLogHelper(
    context: Context,
    modelSet: AppServices,
    isTabletMode: Boolean,
) : CallLogHelperUsa(context, modelSet, isTabletMode) {

    /**
     * False until reloadSettings runs, so no spam names appear before the first reload.
     */
    var rallaTorEnabled2 = false

    /**
     * Extracts the fifth `|`-delimited FenmeVan token as the secondary text.
     */
    override fun getSecondaryText(callLog: BaseCallLog): String {
        val fenmeVanData = callLog.fenmeVan
        DebugLog.log("fenmeVanData : ", fenmeVanData, "CallLogHelperATT")
        // No secondary text is shown when FenmeVan data is absent or the entry has a cached photo.
        if (fenmeVanData.isNullOrEmpty() || callLog.cachedPhotoId != 0L) {
            return ""
        }

        // Any token count other than 10 gives empty text; for example, 9 tokens return "".
        val parts = StringUtils.splitText(fenmeVanData, arrayOf("|"))
        return if (parts.size == 10) parts[4] else ""
    }

    override fun getDisplayNameForNumber(callLog: BaseCallLog, viewItem: CallLogViewItem): String {
        // The category name is used only for reputation 0 or 1 with a non-empty category;
        // otherwise the base name is used.
        if (rallaTorEnabled2 && callLog.rallaTorData.hasInfo()) {
            val rallaTorData = callLog.rallaTorData
            val reputationLevel = rallaTorData.getSpamReputation()
            if (reputationLevel in 0..1) {
                val spamCategoryDisplayName = rallaTorData.getSpamCategory()
                Logger2.logDebug(
                    "CallLogHelperATT",
                    "reputationLevel: $reputationLevel, spamCategoryDisplayName: $spamCategoryDisplayName",
                )
                if (spamCategoryDisplayName.isNotEmpty()) {
                    return spamCategoryDisplayName
                }
            }
        }
        return super.getDisplayNameForNumber(callLog, viewItem)
    }

    override fun getCallTypeLabel(viewItem: CallLogViewItem): String {
        // Compares against the same id that getSimIconRes returns.
        return if (viewItem.typeIcon == 2131231704) {
            Logger2.getContext().getString(2131953411)
        } else {
            super.getCallTypeLabel(viewItem)
        }
    }

    /**
     * Ignores requiresContactLookup and returns the same resource every time.
     */
    override fun getSimIconRes(requiresContactLookup: Boolean): Int {
        return 2131231704
    }

    override fun reloadSettings() {
        super.reloadSettings()
        rallaTorEnabled2 = RallaTorUtil.isSpamCallEnabled()
    }

    override fun checkRallaTor(
        rallaTorData: RallaTorData,
        extraData: String?,
        extraValue: Long,
        stirShakenStatus: VerifyResult,
    ): Boolean {
        // Passes rallaTorEnabled2 through, so the spam decision follows the last reload.
        return DialerHelper.isSpamCall(
            rallaTorData,
            extraData,
            extraValue,
            stirShakenStatus,
            rallaTorEnabled2,
        )
    }
}
