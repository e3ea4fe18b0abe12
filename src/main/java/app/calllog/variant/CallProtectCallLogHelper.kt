/*
 * Specializes the variant-1 Brazil helper. It adds a row icon for numbers starting with "*77" and
 * a fixed name for one exact number. Spam-reputation flag icons and a default icon appear only
 * when the lazily evaluated provider check is true and callProtectStatus is 0. reloadSettings
 * fills callProtectStatus from the settings model; until it runs the status stays -1 and no spam
 * icons are produced. checkRallaTor passes that same status to DialerHelper.isSpamCallForCp.
 */
package app.calllog.variant

import android.content.Context
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.calldata.VerifyResult
import app.calllog4.CallLogViewItem
import app.reflect.DialerHelper
import app.settings.SettingModel as SettingModelImpl
import app.phone.AppServices
import app.regex.StringUtils
import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.dialtacts.model.data.TintedIcon
import device.config.DeviceConfigurationModel

/**
 * Variant `1` of [CallLogHelperBrazil] that adds spam-reputation flag icons when the smart-call
 * provider check passes and the spam-call service status is `0`.
 */
class CallProtectCallLogHelper(
    context: Context,
    modelSet: AppServices,
    isTabletMode: Boolean,
) : CallLogHelperBrazil(1, modelSet, context, isTabletMode) {

    /**
     * Stays -1 until reloadSettings runs; only the value 0 enables the flag and default icons.
     */
    var callProtectStatus = -1
    /**
     * Evaluated once, on first access, by CallProtectSupplier.whoWhoCheck, which returns a
     * Boolean. The "as Boolean" casts below rely on that.
     */
    val callProtectEnabled: Lazy<Any?> = lazy(CallProtectSupplier.whoWhoCheck)

    override fun fillCallLogRow(viewItem: CallLogViewItem, group: CallLogGroup) {
        super.fillCallLogRow(viewItem, group)
        val number = group.firstCallLog.number
        // A number starting with "*77" gets the icon index; a null or other number gets -1.
        viewItem.iconIndex = (
            if (number != null && StringUtils.startsWithText(number, "*77")) 2131231654 else -1
        )
    }

    override fun getDisplayText(callLog: BaseCallLog, viewItem: CallLogViewItem): String {
        // Only an id-less entry whose number equals this exact string gets the fixed label;
        // everything else goes to the Brazil logic. getDisplayNameForNumber applies the same test.
        return if (!CallLogUtils.hasNoId(callLog) || "+82221900901" != callLog.number) {
            super.getDisplayText(callLog, viewItem)
        } else {
            appContext.getString(2131952785)
        }
    }

    override fun getFlagIconRes(callLog: BaseCallLog, viewItem: CallLogViewItem): Int {
        // The item must also be voicemail. Reputations 2 and 3 share one icon, and any unlisted
        // value, 0 included, gets the fallback icon.
        return if (viewItem.isVoicemail && (callProtectEnabled.value as Boolean) && callProtectStatus == 0) {
            when (callLog.rallaTorData.getSpamReputation()) {
                1 -> 2131231757
                2, 3 -> 2131231759
                4 -> 2131231755
                else -> 2131231758
            }
        } else {
            -1
        }
    }

    override val defaultIcon: TintedIcon get() {
        // The tint id stays -1 unless the wallpaper store reports an active theme.
        val colorPrimaryId = if ((modelSet.wallpaperStore as DeviceConfigurationModel).hasActiveTheme()) {
            2131101342
        } else {
            -1
        }
        return if ((callProtectEnabled.value as Boolean) && callProtectStatus == 0) {
            TintedIcon(2131231756, colorPrimaryId)
        } else {
            TintedIcon(-1, -1)
        }
    }

    override fun getDisplayNameForNumber(callLog: BaseCallLog, viewItem: CallLogViewItem): String {
        return if (!CallLogUtils.hasNoId(callLog) || "+82221900901" != callLog.number) {
            super.getDisplayNameForNumber(callLog, viewItem)
        } else {
            viewItem.isCompleted = true
            viewItem.isHidden = true
            getFormattedNumber(callLog)
        }
    }

    override fun reloadSettings() {
        super.reloadSettings()
        // The Brazil variant-1 reload runs first, setting rallaTorEnabled3 before the status is
        // read.
        callProtectStatus = (modelSet.themeProvider as SettingModelImpl).ktSpamCallServiceProvider
    }

    override fun checkRallaTor(
        rallaTorData: RallaTorData,
        param2: String?,
        param3: Long,
        stirShakenStatus: VerifyResult,
    ): Boolean {
        // Passes a fixed false and the callProtectStatus stored by the last reloadSettings.
        return DialerHelper.isSpamCallForCp(
            rallaTorData,
            param2,
            param3,
            stirShakenStatus,
            false,
            callProtectStatus,
        )
    }
}
