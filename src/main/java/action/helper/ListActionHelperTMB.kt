/*
 * Replaces only the plain call action (code 11 in performAction).
 */
package action.helper

import android.content.Context
import app.action.ListActionData
import app.phone.AppServices as PhoneCommonModelSet
import app.contact.update.Callee
import app.delegate.ActionHelperCommon
import logging.LogBuilder

class ListActionHelperTMB(context: Context, actionHandler: ActionHelperCommon, modelSet: PhoneCommonModelSet, callButtonOffset: Int) :
        ListActionHelper(context, actionHandler, modelSet, callButtonOffset) {

    override fun placeCallWithUsedSim(actionData: ListActionData) {
        val number = actionData.getPhoneNumber()
        val simCardId = actionData.actionData.simCardId
        val isCmcCallLog = actionData.isCmcCallLog
        LogBuilder.logIntBoolean(simCardId,
                "getCallBundleBuilder : ", " isCmcCallLog : ", "ListActionHelperTMB", isCmcCallLog)
        // Unlike the parent, the number bypasses getNumber, and the Callee carries no contact id,
        // name or extra data. A null or empty number places no call.
        if (number != null && number.isNotEmpty()) {
            modelSet.callModelUiManager.placeCallWithSlotIdAndRecentlyUsedSimSlot(
                    Callee(number, null, null, null, false, context), simCardId, isCmcCallLog)
        }
    }
}
