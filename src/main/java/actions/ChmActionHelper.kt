/*
 * Places a call with a sub number through the model set's preferences holder. As kind 0 of
 * VariantActionHelper, it also inherits that kind's satellite call and message handling.
 */
package actions

import app.Logger2
import app.contact.update.Callee
import app.phone.AppServices
import app.dialer.types.DialerItemInfo
import android.content.Context

class ChmActionHelper(
    val appContext: Context,
    listener: IntentHandler,
    modelSet: AppServices
) : VariantActionHelper(0, modelSet, listener, appContext) {

    override fun placeCallWithSubNumber(selectedHistoryItem: DialerItemInfo) {
        Logger2.info("ActionHelperCHM", "placeCallWithSubNumber")
        val preferences = (modelSet as AppServices).preferencesHolder
        val rawNumber = selectedHistoryItem.phoneNumber ?: ""
        // A null number becomes an empty string, and the Callee carries only that number, with no
        // contact id, name, normalized number or context.
        val callee = Callee(rawNumber, null, null, null, false, null)
        (preferences ?: (modelSet as AppServices).getPreferencesHolder())!!.placeCallWithSubNumber(appContext, callee, null)
    }
}
