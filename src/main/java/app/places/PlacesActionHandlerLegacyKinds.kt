/*
 * Runs one of four callbacks chosen by caseIndex on a captured object: it stores non-empty text in
 * a text holder, checks the store versions of five packages and records when the check ran, posts
 * state 11 to an account type model, or sets a swipe helper's icon. invoke takes the callback's
 * one argument and returns Unit, the collected Updates, or null for any other index.
 */
package app.places

import android.graphics.drawable.Drawable
import android.util.Pair
import app.Logger2
import app.brivarex.BrivaRexModel
import app.brivarex.Updates
import app.brivarex.VersionCodeConsumer
import app.calllog.swipe.CallLogSwipeHelper
import app.common.FloatingFeatureUtil
import accounttype.model.AccountTypeModel
import dialer.TelephonyDataSource
import swipe.SwipeCommonHelper
import app.textvalue.TextValueHolder

// PlacesActionHandler kinds 3, 4, 5 and 16, moved here unchanged: these kinds are constructed by nothing here.
internal class PlacesActionHandlerLegacyKinds(val caseIndex: Int, val capturedValue: Any) {
    /**
     * The expected type of value depends on the case: a String for 3, a Pair of two Strings for 4,
     * a Drawable for 16, and nothing for 5, which ignores it. A value of the wrong type throws
     * ClassCastException.
     */
    fun invoke(value: Any?): Any? {
        when (caseIndex) {
            3 -> {
                // A null or empty text leaves the holder's previous text unchanged.
                val text = value as String?
                if (!text.isNullOrEmpty()) (capturedValue as TextValueHolder).text = text
                return Unit
            }
            4 -> {
                val pair = value as Pair<*, *>
                val str = pair.first as String?
                val str2 = pair.second as String?
                str!!
                str2!!
                val model = capturedValue as BrivaRexModel
                val telephony = model.telephony as TelephonyDataSource
                // The SIM country is taken from the slot of the default data subscription, and
                // every check below receives the same value.
                val simCountryIso = telephony.getSimCountryIso(telephony.getSlotId(telephony.getDefaultDataSubId()))
                // Each check gets its own VersionCodeConsumer, numbered 0 to 4 in the order its
                // result goes into Updates.
                val isUpdateApp = model.checkAppUpdate("com.samsung.android.dialer", simCountryIso, str, str2, VersionCodeConsumer(model, 0))
                val checkAppUpdate = model.checkAppUpdate(FloatingFeatureUtil.getInCallUiPackageName(), simCountryIso, str, str2, VersionCodeConsumer(model, 1))
                val checkAppUpdate2 = model.checkAppUpdate("com.samsung.android.app.telephonyui", simCountryIso, str, str2, VersionCodeConsumer(model, 2))
                val checkAppUpdate3 = model.checkAppUpdate("com.samsung.android.callassistant", simCountryIso, str, str2, VersionCodeConsumer(model, 3))
                val checkAppUpdate4 = model.checkAppUpdate("com.samsung.android.app.telephonyui.esimclient", simCountryIso, str, str2, VersionCodeConsumer(model, 4))
                val updates = Updates(isUpdateApp, checkAppUpdate, checkAppUpdate2, checkAppUpdate3, checkAppUpdate4)
                // The timestamp is taken only after all five checkAppUpdate calls have returned.
                val currentTimeMillis = System.currentTimeMillis()
                val preferenceModel = model.preferenceModel
                // A failed timestamp write is only logged, so the collected updates are still
                // returned.
                try {
                    preferenceModel.store.putLong(currentTimeMillis, "update_check_time_for_dialer")
                } catch (e: IllegalStateException) {
                    Logger2.error("PreferenceModel", "can't access SharedPreferences in direct boot mode")
                } catch (e: Exception) {
                    Logger2.error("PreferenceModel", e.toString())
                }
                Logger2.info("BrivaRexModel", "check store version completed")
                Logger2.secureInfo("BrivaRexModel", "Check store version: $updates")
                return updates
            }
            5 -> {
                (capturedValue as AccountTypeModel).accountState.post(11)
                return Unit
            }
            16 -> {
                val drawable = value as Drawable
                val helper: SwipeCommonHelper = capturedValue as CallLogSwipeHelper
                // Bounds are set on the drawable before it becomes the swipe icon.
                SwipeCommonHelper.setIconBounds(drawable)
                helper.style.icon = drawable
                return Unit
            }
        }
        // Any other caseIndex returns null without an error.
        return null
    }
}
