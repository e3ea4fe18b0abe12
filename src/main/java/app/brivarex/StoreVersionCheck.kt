package app.brivarex

import app.Logger2
import app.common.FloatingFeatureUtil
import dialer.TelephonyDataSource

/**
 * The store-version step of BrivaRexModel.fetchBadgeStatus (kind 4): the country lookup and the
 * account sign-in arrive zipped as a Pair (DispatchingCallback kind 10); each app's store version
 * is fetched with them (VersionCodeConsumer caches it), the check time is stored, and the apps'
 * update flags are returned as Updates. This is the body PlacesActionHandler kind 4 carried (moved
 * aside in app/places), written onto this model's own members (simInfo, updatePrefs).
 */
class StoreVersionCheck(val kind: Int, val model: BrivaRexModel) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        val pair = value as Pair<*, *>
        val str = pair.first as String?
        val str2 = pair.second as String?
        val telephony = model.simInfo as TelephonyDataSource
        val simCountryIso = telephony.getSimCountryIso(telephony.getSlotId2(telephony.getDefaultDataSubId()))
        val isUpdateApp = model.checkAppUpdate("com.samsung.android.dialer", simCountryIso, str, str2, VersionCodeConsumer(model, 0))
        val checkAppUpdate = model.checkAppUpdate(FloatingFeatureUtil.getInCallUiPackageName(), simCountryIso, str, str2, VersionCodeConsumer(model, 1))
        val checkAppUpdate2 = model.checkAppUpdate("com.samsung.android.app.telephonyui", simCountryIso, str, str2, VersionCodeConsumer(model, 2))
        val checkAppUpdate3 = model.checkAppUpdate("com.samsung.android.callassistant", simCountryIso, str, str2, VersionCodeConsumer(model, 3))
        val checkAppUpdate4 = model.checkAppUpdate("com.samsung.android.app.telephonyui.esimclient", simCountryIso, str, str2, VersionCodeConsumer(model, 4))
        val updates = Updates(isUpdateApp, checkAppUpdate, checkAppUpdate2, checkAppUpdate3, checkAppUpdate4)
        val currentTimeMillis = System.currentTimeMillis()
        // A failed timestamp write is only logged, so the collected updates are still returned.
        try {
            model.updatePrefs.preference.putLong2(currentTimeMillis, "update_check_time_for_dialer")
        } catch (e: IllegalStateException) {
            Logger2.error("PreferenceModel", "can't access SharedPreferences in direct boot mode")
        } catch (e: Exception) {
            Logger2.error("PreferenceModel", e.toString())
        }
        Logger2.info("BrivaRexModel", "check store version completed")
        Logger2.secureInfo("BrivaRexModel", "Check store version: $updates")
        return updates
    }
}
