/*
 * Decides whether RallaTor is enabled, starts report screens for spam numbers, and runs a number
 * lookup only when it is allowed. isRallaTorEnabled combines a CSC feature value with the user's
 * KT spam-call provider setting. RallaTorLookup calls it on every lookup to choose between
 * rallaTorSettings and rallaTorProvider. The report methods hold no state: each builds an explicit
 * Intent and starts it from the Context it is given.
 */
package app.braravio

import android.content.Context
import android.content.Intent
import android.telephony.PhoneNumberUtils
import app.Logger2
import app.common.PhoneNumberHelper
import app.feature.FeatureLifecycle
import app.settings.SettingModel as SettingModelImpl
import app.rallator.RallaTorDataSource2
import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import core.lifecycle.Disposable

/** Data source for RallaTor data and settings */
class RallaTorDataSource(
    val rallaTorProvider: app.rallator.RallaTorDataSource,
    val rallaTorSettings: RallaTorDataSource2,
    val settings: FeatureLifecycle,
) : Disposable {
    fun isRallaTorEnabled(): Boolean {
        val cscCP = CscFeatureUtil.getRallaTorCP(1)
        // The short-circuit order matters: settings is cast to SettingModelImpl only when the
        // value is "kt_optional", so a settings object of another type throws ClassCastException
        // only on that path. For example, "whowho" gives true, "kt_optional" with provider 0 gives
        // true, "kt_optional" with provider 1 gives false, and any other value gives false.
        return "whowho" == cscCP ||
            ("kt_optional" == cscCP && (settings as SettingModelImpl).ktSpamCallServiceProvider == 0)
    }

    /** The KT spam-call service provider the user picked: the setting isRallaTorEnabled reads. */
    val spamCallProvider: Int
        get() = (settings as SettingModelImpl).ktSpamCallServiceProvider

    fun sendReportToCallProtect(
        context: Context,
        phoneNumber: String?,
    ) {
        try {
            val reportActivity =
                Intent("com.hiya.report").apply {
                    setPackage("com.att.callprotect")
                    putExtra("HIYA_REPORT_NUMBER_KEY", phoneNumber)
                    // The Context may not be an Activity, and starting an activity from a
                    // non-Activity context without this flag throws.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            context.startActivity(reportActivity)
            Logger2.info(
                TAG,
                "sendReportToSpamCall phoneNumber: $phoneNumber",
            )
        } catch (e: Exception) {
            // Any launch failure, such as ActivityNotFoundException when no app handles the
            // intent, is logged and swallowed here, so the caller never sees it.
            Logger2.error(TAG, "Error while Launching CallProtect Report Activity")
        }
    }

    override fun dispose() {
        Logger2.info("RallaTorModel", "dispose")
    }

    fun reportSpamToRallaTor(
        context: Context,
        phoneNumber: String?,
        scName: String?,
        type: String,
        catCode: String?,
        providerUrl: String?,
    ) {
        val intent: Intent =
            app.rallator.RallaTorDataSource.createReportIntent(phoneNumber).apply {
                putExtra("smart_call_report_category_code", catCode)
                putExtra("smart_call_report_name", scName)
                putExtra("smart_call_report_provider_url", providerUrl)
                putExtra("smart_call_report_type_code", type)
            }

        Logger2.info(
            TAG,
            "reportSpamToRallaTor category: $catCode url: $providerUrl name: $scName type: $type",
        )
        // Nothing catches here, so if no activity handles the report intent, the exception reaches
        // the caller.
        context.startActivity(intent)
    }

    companion object {
        private const val TAG = "RallaTorProviderDataSource"

        /**
         * The lookup receives only the normalized number, for example "+1 (555) 010-0000" becomes
         * "+15550100000". An empty RallaTorData is returned when normalization leaves nothing or
         * both lookups are disabled.
         */
        @JvmStatic
        fun getRallaTorData(
            phoneNumber: String?,
            lookup: Function1<String, RallaTorData>,
        ): RallaTorData {
            val pattern = PhoneNumberHelper.alphaPattern
            val normalizedNumber = PhoneNumberUtils.normalizeNumber(phoneNumber)

            Logger2.info("RallaTorModel", "getRallaTorData: $normalizedNumber")

            val rallaTorData = RallaTorData()
            // This returns before the lookup settings are checked, so lookup is never invoked with
            // an empty number.
            if (normalizedNumber.isEmpty()) {
                return rallaTorData
            }

            return if (RallaTorLookupSettings.isPrimaryLookupEnabled() || RallaTorLookupSettings.isSecondaryLookupEnabled()) {
                lookup.invoke(normalizedNumber)
            } else {
                rallaTorData
            }
        }
    }
}
