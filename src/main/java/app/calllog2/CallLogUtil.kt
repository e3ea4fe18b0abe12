/*
 * Builds the text shown for one call log entry. getCallLogText takes the first non-empty result
 * from four sources in turn. First is a label naming another device linked through the CMC
 * setting. Next comes getDeviceLabel's account or app label, then a fixed string for type 4 or log
 * types 900/950, and last the resource that getCallTypeText picks from the call type and a
 * log-type bucket. Both public methods share the lazily created modelSet, and the single cached
 * FilterBuilder is reused for every label lookup.
 */
package app.calllog2

import app.calldata.BaseCallLog
import app.Logger2
import app.common.PackageManagerUtil
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.holder.CmcDataSource as ContinuityDataSource
import app.contract.DuoModelImpl
import app.contract.ServiceContract
import app.util.ConstantNames as LogCheck
import app.di.factory.CursorMapper as ItemMapper
import app.phone.AppServices
import app.util4.ModelNameUtils

object CallLogUtil {

    /**
     * Created on first use by getCallLogText, or by getDeviceLabel's Tachyon branch, and then kept
     * for later calls.
     */
    @JvmField
    var modelSet: AppServices? = null

    /**
     * Built on first access and then shared. Its items reflect the last createFilter call, which
     * getDeviceLabel reads again through entries.
     */
    @JvmField
    val cachedModelSet: Lazy<FilterBuilder> = lazy { FilterBuilder() }

    /**
     * Example: a call of type 2 from a linked device named "Tab" yields resource 2131953382
     * formatted with "Tab". With an empty device name it yields the unformatted 2131953383.
     */
    @JvmStatic
    fun getCallLogText(call: BaseCallLog): String {

        var callFrom = ""

        if (modelSet == null) {
            modelSet = AppServices()
        }

        // Runs only when the call has a secCMCDevice. A null or empty id, or an inactive CMC
        // setting, leaves callFrom empty so the later sources decide.
        modelSet?.let { modelSet ->
            call.secCMCDevice?.let { cmcDeviceId ->

                if (cmcDeviceId.isNotEmpty() && (modelSet.getHapticFeedback() as CmcSettingManager).isCmcActive()) {
                    val ownDeviceId = ((modelSet.getHapticFeedback() as CmcSettingManager).dataSource as ContinuityDataSource).getOwnDeviceId()
                    Logger2.debug("ContinuityModel", "getMyDeviceId : $ownDeviceId")

                    Logger2.info("CallLogTypeUtil", "myDeviceId: $ownDeviceId, cmc: $cmcDeviceId")

                    // Calls whose device id equals this device's own id get no device-specific
                    // text.
                    if (cmcDeviceId != ownDeviceId) {
                        val cmcDeviceName = (modelSet.getHapticFeedback() as CmcSettingManager).getDeviceName(cmcDeviceId)

                        // Only types 1, 2 and 5 get a linked-device text. Any other type leaves
                        // callFrom empty even when the call came from another device.
                        when (call.type) {
                            1 -> {
                                callFrom = if (cmcDeviceName.isEmpty()) {
                                    ModelNameUtils.getStringResource(2131953370, "getString(...)")
                                } else {
                                    Logger2.getAppContext().getString(2131953369, cmcDeviceName)
                                }
                            }

                            2 -> {
                                callFrom = if (cmcDeviceName.isEmpty()) {
                                    ModelNameUtils.getStringResource(2131953383, "getString(...)")
                                } else {
                                    Logger2.getAppContext().getString(2131953382, cmcDeviceName)
                                }
                            }

                            5 -> {
                                callFrom = if (cmcDeviceName.isEmpty()) {
                                    ModelNameUtils.getStringResource(2131953406, "getString(...)")
                                } else {
                                    Logger2.getAppContext().getString(2131953405, cmcDeviceName)
                                }
                            }
                        }
                    }
                }
            }
        }

        if (callFrom.isNotEmpty()) {
            return callFrom
        }
        // The account label takes priority over the received text and the type text.
        val deviceLabel = getDeviceLabel(call)
        if (deviceLabel.isNotEmpty()) {
            return deviceLabel
        }
        var receivedText = ""
        // Type 4 and log types 900 and 950 all resolve to the same resource.
        if (4 == call.type) {
            receivedText = Logger2.getAppContext().getString(2131953411)
        } else if (call.logType == 900 || call.logType == 950) {
            receivedText = Logger2.getAppContext().getString(2131953411)
        }
        if (receivedText.isNotEmpty()) {
            return receivedText
        } else {
            // This fallback always yields text, because getCallTypeText starts from a default id
            // and every branch assigns one.
            val typeStringId: Int = getCallTypeText(call)
            val typeString: String = Logger2.getAppContext().resources.getString(typeStringId)
            return typeString
        }
    }

    /**
     * Log types go into bucket 300 (200, 250, 300, 350, 1250, 1300), bucket 500 (500, 1050, 1450)
     * or bucket 100 (all others). Example: type 1 with logType 1050 falls in bucket 500 and gives
     * 2131953387. Type 3 with logType 250 falls in bucket 300, but type 3 has no bucket-300
     * variant, so it gives 2131953395. Types not listed pick 2131952576 in bucket 300 and
     * 2131951786 otherwise.
     */
    private fun getCallTypeText(call: BaseCallLog): Int {
        // The default is returned unchanged only for type 7.
        var typeStringId = 2131953370
        val logType = call.logType
        // Buckets the log type; the bucket selects which string variant is shown.
        val kindOfLog: Int =
            if (logType == 200 || logType == 250 || logType == 300 || logType == 350) {
                300
            } else if (logType == 500 || logType == 1050) {
                500
            } else if (logType == 1250 || logType == 1300) {
                300
            } else if (logType == 1450) {
                500
            } else {
                100
            }

        when (call.type) {
            1 -> typeStringId =
                if (500 == kindOfLog) 2131953387 else if (300 == kindOfLog) 2131952932 else 2131953385

            2 -> typeStringId =
                if (500 == kindOfLog) 2131953402 else if (300 == kindOfLog) 2131953084 else 2131953400

            3 -> typeStringId = if (500 == kindOfLog) 2131953397 else 2131953395

            5 -> typeStringId = if (500 == kindOfLog) 2131953379 else 2131953376

            // Type 6 skips the bucket and tests the raw values. logType 500 or features 1 gives
            // 2131953374; anything else, such as logType 100 with features 0, gives 2131953371.
            6 -> typeStringId = if (500 != logType && 1 != call.features) 2131953371 else 2131953374

            7 -> {
                // keeps the default string
            }

            // The 1100-range types reuse the plain types' choices: 1100, 1150 and 1600 match type
            // 2, 1200 matches type 1, 1250 matches type 3 and 1300 matches type 5.
            1100, 1150 -> typeStringId =
                if (500 == kindOfLog) 2131953402 else if (300 == kindOfLog) 2131953084 else 2131953400

            1200 -> typeStringId =
                if (500 == kindOfLog) 2131953387 else if (300 == kindOfLog) 2131952932 else 2131953385

            1250 -> typeStringId = if (500 == kindOfLog) 2131953397 else 2131953395

            1300 -> typeStringId = if (500 == kindOfLog) 2131953379 else 2131953376

            1600 -> typeStringId =
                if (500 == kindOfLog) 2131953402 else if (300 == kindOfLog) 2131953084 else 2131953400

            else -> typeStringId = if (300 == kindOfLog) 2131952576 else 2131951786
        }

        return typeStringId
    }

    /**
     * Returns "" for the three component names listed below. For any other call it works out a
     * device name from the account filter or a fallback. Grouped calls always get a label with a
     * type text; ungrouped calls get one only when a device name was found.
     */
    @JvmStatic
    fun getDeviceLabel(call: BaseCallLog): String {
        val strDuo = call.phoneAccountComponentName

        if ("com.android.phone/com.android.services.telephony.TelephonyConnectionService" != strDuo &&
            "com.samsung.android.messaging/com.samsung.android.messaging.ui.view.main.WithActivity" != strDuo &&
            "com.samsung.android.mdecservice" != strDuo
        ) {

            val type = call.type
            var deviceName = ""
            val phoneAccountName = call.phoneAccountComponentName

            // A null or empty component name skips the lookup. deviceName then stays empty, and
            // only grouped calls still get a label, whose empty name part insertSimString drops.
            if (phoneAccountName != null && phoneAccountName.isNotEmpty()) {
                val filterBuilder = cachedModelSet.value
                val filter = filterBuilder.createFilter(phoneAccountName)

                // With a valid filter, the first account that FilterPredicate (mode 1) accepts is
                // mapped by ItemMapper to its label. No match, or a null label, gives "".
                deviceName = if (!FilterBuilder.hasValidFilter(filter)) {
                    ""
                } else {
                    (filter.items as List<Any?>).stream()
                        .filter(FilterPredicate(filterBuilder, filter, 1))
                        .findFirst()
                        .map(ItemMapper(22, false))
                        .orElse("") as String? ?: ""
                }

                if (deviceName.isEmpty()) {
                    // The Tachyon component takes its name from the Duo model. Every other
                    // component goes through the uninstalled check and the fallbacks below.
                    if ("com.google.android.apps.tachyon/com.google.android.apps.tachyon.telecom.TachyonTelecomConnectionService" != call.phoneAccountComponentName) {
                        // A filtered package that is known but no longer installed gets the generic label.
                        var isUninstalled = false
                        if (FilterBuilder.hasValidFilter(filter)) {
                            val packageName = FilterBuilder.prefixOf(filter)
                            // True only when the filter's package prefix is non-empty and that
                            // package is not installed.
                            isUninstalled = !LogCheck.logAndIsEmpty("uninstall info : ", packageName, "CallLogOcpUtil", packageName) &&
                                    !PackageManagerUtil.isAppInstalled(packageName)
                        }
                        // Order of checks: an uninstalled package gets the generic 2131953421.
                        // Otherwise, if the builder read any accounts, the name stays empty. With
                        // no accounts read, the three listed components stay empty and any other
                        // gets 2131953421.
                        deviceName = if (isUninstalled) {
                            ModelNameUtils.getStringResource(2131953421, "getString(...)")
                        } else if (!filterBuilder.entries.isEmpty()) {
                            ""
                        } else if ("com.android.phone/com.android.services.telephony.TelephonyConnectionService" == phoneAccountName
                            || "com.samsung.android.messaging/com.samsung.android.messaging.ui.view.main.WithActivity" == phoneAccountName
                            || "com.samsung.android.mdecservice" == phoneAccountName
                        ) {
                            ""
                        } else {
                            ModelNameUtils.getStringResource(2131953421, "getString(...)")
                        }
                    } else {
                        if (modelSet == null) {
                            modelSet = AppServices()
                        }
                        val services = modelSet
                        val duoModel: ServiceContract? = services?.historyCache
                        // With no services or no historyCache model, the name is "".
                        deviceName = if (services != null && duoModel != null) (duoModel as DuoModelImpl).duoAppName else ""
                    }
                }
            }

            // The label's trailing space does not double up, because insertSimString trims each
            // part before joining with single spaces.
            val deviceStr = ModelNameUtils.concat(Logger2.getAppContext().getString(2131952769), " ")

            // Grouped calls always produce a label, even with an empty device name. Their type
            // text ignores the VoLTE case, and type 1 shares 2131953386 with unknown types.
            if ((call.groupCallLogList as Collection<*>).isNotEmpty()) {
                val callTypeString = when (type) {
                    2 -> 2131953401
                    3 -> 2131953396
                    5 -> 2131953378
                    6 -> 2131953373
                    else -> 2131953386
                }

                return ModelNameUtils.insertSimString(
                    deviceName,
                    deviceStr,
                    ModelNameUtils.getStringResource(callTypeString, "getString(...)")
                )

            } else {
                if (deviceName.length > 0) {
                    // VoLTE here means logType 500 or features 1. Example: type 3 with logType 500
                    // picks 2131953398, and with logType 100 and features 0 it picks 2131953399.
                    val mIsVolte =
                        (500 == call.logType) || (1 == call.features)
                    val callTypeString: Int = when (type) {
                        1 -> if (mIsVolte) 2131953388 else 2131953389
                        2 -> if (mIsVolte) 2131953403 else 2131953404
                        3 -> if (mIsVolte) 2131953398 else 2131953399
                        5 -> if (mIsVolte) 2131953380 else 2131953377
                        6 -> if (mIsVolte) 2131953375 else 2131953372
                        else -> 2131953389
                    }

                    return ModelNameUtils.insertSimString(
                        deviceName,
                        deviceStr,
                        ModelNameUtils.getStringResource(callTypeString, "getString(...)")
                    )
                }
            }
        } else {
            return ""
        }
        // Reached only for ungrouped calls with no device name.
        return ""
    }
}

/** Two strings joined (the string helper's concatTwo, under the name this file calls it). */
private fun ModelNameUtils.concat(first: String, second: String): String = concatTwo(first, second)

/**
 * The device (or calling app) name, the label and the call type text joined in the order the call passes them,
 * separated by one space; the label's own trailing space and empty parts are not doubled.
 */
private fun ModelNameUtils.insertSimString(deviceName: String, label: String, typeText: String): String =
    listOf(deviceName, label, typeText).map { it.trim() }.filter { it.isNotEmpty() }.joinToString(" ")

/** Logs the prefix and text, then reports whether the value is empty (ConstantNames.logAndCheckEmpty, same four values). */
private fun LogCheck.Companion.logAndIsEmpty(prefix: String, text: String?, tag: String?, value: String?): Boolean =
    logAndCheckEmpty(prefix, text, tag, value)

/*
 * The account filter's pieces under the names getDeviceLabel calls them. FilterPredicate = this
 * package's NamePrefixPredicate (an account whose package is the filter's component prefix), taking
 * the untyped stream's items; ItemMapper(22) = CursorMapper kind 22 (the account's label).
 */
private class FilterPredicate(filterBuilder: FilterBuilder, filter: app.dialer.ActivityResultSubject, mode: Int) :
    java.util.function.Predicate<Any?> {
    private val predicate = NamePrefixPredicate(filterBuilder, filter, mode)

    // Each stream item is cast to ContactEntry before the wrapped predicate sees it, so an item of
    // any other type throws ClassCastException.
    override fun test(item: Any?): Boolean = predicate.test(item as ContactEntry)
}

/** The accounts the builder's last createFilter read (its items); empty before the first filter. */
private val FilterBuilder.entries: List<*>
    get() = items ?: emptyList<Any?>()
