/*
 * Call-log action helper whose placeCallFromLog builds a callee from the number alone. Contact id,
 * name, screen text and context stay null, while the row's SIM card id and CMC flag are still
 * passed on.
 */
package actions

import android.content.Context
import app.contact.update.Callee
import app.dialer.ActionHelper
import app.dialer.types.ListActionData
import app.phone.AppServices
import app.util.ConstantNames

class ListActionHelperTmb(context: Context,
                          listener: ActionHelper,
                          host: AppServices,
mode: Int) : ListActionHelper(context, listener, host, mode) {

    override fun placeCallFromLog(item: ListActionData) {
        val number = item.phoneNumber
        val simCardId = item.actionData.simCardId
        val isCmcCallLog = item.isCmcCallLog
        ConstantNames.logIntAndFlag("getCallBundleBuilder : ", simCardId, " isCmcCallLog : ", isCmcCallLog, "ListActionHelperTMB")
        val preferencesHolder = host.getCallModelUiManager()
        // A missing number becomes "", and the call goes through the same call model manager as
        // the base helper.
        preferencesHolder.placeCallFromListAction(Callee(number ?: "", null, null, null, false, context), simCardId, isCmcCallLog)
    }
}
