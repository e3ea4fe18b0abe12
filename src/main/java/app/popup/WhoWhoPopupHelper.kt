/*
 * Decides whether to show the WhoWho popup (type 30) and tracks how many times the phone app has
 * been opened. getPopupType first requires the non-RES UI, an enabled WhoWho provider and the
 * WhoWho app installed. It then reads the stored entry count, which defaults to 1. Counts above
 * the last step cancel the popup. While the popup is still eligible, it is shown only at counts 1,
 * 15 and 30, and every eligible call advances the stored count by one. A zero result defers to the
 * superclass.
 */
package app.popup

import app.popup.VvmTabChecker as PopupHelper

import app.common.DeviceSpecHolder
import app.Logger2
import app.common.PackageManagerUtil
import app.settings.SettingModel as SettingModelImpl
import logging.LogUtils
import app.phone.AppServices
import app.util4.ModelNameUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil

class WhoWhoPopupHelper(modelSet: AppServices) : PopupHelper(0, modelSet) {

    companion object {
        /**
         * These are the entry counts at which the popup appears. The last value is also the cap
         * above which it never appears.
         */
        @JvmField
        val ENTRY_COUNT_STEPS: IntArray = intArrayOf(1, 15, 30)
    }

    val entryCounts: List<Int> = ENTRY_COUNT_STEPS.toList()

    fun isWhoWhoEnabled(): Boolean {
        val rallaTorCP = CscFeatureUtil.getRallaTorCP(1)
        val services = modelSet
        Logger2.info(
            "DialtactsHelperKTT", "rallaTorCP " + rallaTorCP + " " +
                    (services.getDataSource() as SettingModelImpl).ktSpamCallServiceProvider
        )
        // Enabled when the CSC value is "whowho", or when it is "kt_optional" and the KT spam
        // provider setting is 0.
        return ("whowho" == rallaTorCP
                || "kt_optional" == rallaTorCP && 0 == (services
            .getDataSource() as SettingModelImpl).ktSpamCallServiceProvider)
    }

    /**
     * Stores the count plus one. Example: an opened count of 15 is saved as 16.
     */
    fun savePhoneAppEntryCount(phoneAppOpenedCount: Int) {
        ModelNameUtils.logInfoWithInt(
            phoneAppOpenedCount + 1, "setPhoneAppEntryCount - ",
            "DialtactsHelperKTT"
        )
        modelSet.getCardInfo().putInt(
            phoneAppOpenedCount + 1,
            "pref_phone_app_entry_count"
        )
    }

    override fun getPopupType(): Int {
        var type = 0
        if (!DeviceSpecHolder.spec.isResUi && this.isWhoWhoEnabled() && PackageManagerUtil.isAppInstalled(
                "com.ktcs.whowho"
            )
        ) {
            type = 30
        } else {
            LogUtils.logv("whowho not available ", "DialtactsHelperKTT", isWhoWhoEnabled())
        }
        // An unset count reads as 1, so the first eligible open shows the popup.
        val phoneAppOpenedCount = modelSet.getCardInfo().getInt(
            1,
            "pref_phone_app_entry_count"
        )
        ModelNameUtils.logInfoWithInt(phoneAppOpenedCount, "getPhoneAppEntryCount - ", "DialtactsHelperKTT")
        val maxCount = entryCounts[entryCounts.size - 1]
        ModelNameUtils.logInfoWithInt(maxCount, "getPhoneAppEntryCount maxCount - ", "DialtactsHelperKTT")

        // Once the count passes 30 the popup is dropped, and the count is no longer advanced
        // because the save below runs only for type 30.
        if (phoneAppOpenedCount > maxCount) {
            type = 0
        }
        ModelNameUtils.logInfoWithInt(type, "getType ", "DialtactsHelperKTT")

        // Example: a count of 2 gives type 0 and saves 3. A count of 30 shows the popup and saves
        // 31, and after that the check above stops it for good.
        if (type == 30) {
            if (entryCounts.contains(phoneAppOpenedCount)) {
                Logger2.info("DialtactsHelperKTT", "WhoWho is Need Display = $phoneAppOpenedCount")
                savePhoneAppEntryCount(phoneAppOpenedCount)
            } else {
                type = 0
                savePhoneAppEntryCount(phoneAppOpenedCount)
            }
        }

        return type.takeIf { it != 0 } ?: super.getPopupType()
    }
}
