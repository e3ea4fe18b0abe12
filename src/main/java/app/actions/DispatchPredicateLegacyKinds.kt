/*
 * Picks a predicate by kind and applies it to a value. Most kinds cast the operand to a callable
 * and cast its result to Boolean, kind 10 compares accounts, kind 11 checks that an account has
 * contacts, and any unlisted kind answers false.
 */
package app.actions

import androidx.fragment.app.DialogFragment
import app.calllog.SwitchFunction
import callscreen.LogHandlerLambda
import app.contacts.flow.UsageReportModel as UsageReportCollector
import account3.AccountInfo as AccountWithDataSet
import account3.AccountInfo
import com.samsung.android.scs.ai.sdkcommon.asr.BTCLocaleInfo
import com.samsung.android.scs.ai.sdkcommon.tts.TtsPackageInfo
import dialpad3.DialpadQueryMapper
import app.calllog.CallLogFunctions

// Kinds of DispatchPredicate that nothing constructs here (1-11, 13, 20); moved unchanged, out of the build.
internal class DispatchPredicateLegacyKinds(val kind: Int, val operand: Any?) {
    /**
     * A value or operand of the wrong type throws a cast exception rather than answering false.
     */
    fun test(o: Any?): Boolean {
        return when(kind) {
            // Kind 0 is constructed only by app/contacts/list2/DispatchRunnableLegacyKinds.java (moved aside).
            0 -> (operand as CallLogFunctions)(o) as Boolean
            1 -> (operand as CallLogFunctions)(o) as Boolean
            2 -> (operand as DialogFragment)(o) as Boolean
            3 -> (operand as SwitchFunction)(o) as Boolean
            // Kinds 4 and 5 hand the operand and value to the same-named static of classes in two
            // different packages.
            4 -> BTCLocaleInfo.a(operand as BTCLocaleInfo, o as TtsPackageInfo)
            5 -> com.samsung.android.sivs.ai.sdkcommon.asr.BTCLocaleInfo.a(operand as com.samsung.android.sivs.ai.sdkcommon.asr.BTCLocaleInfo, o as com.samsung.android.sivs.ai.sdkcommon.tts.TtsPackageInfo)
            6 -> (operand as Function1<Any?, Any?>).invoke(o) as Boolean
            7 -> (operand as Function1<Any?, Any?>).invoke(o) as Boolean
            8 -> (operand as Function1<Any?, Any?>).invoke(o) as Boolean
            9 -> (operand as DialpadQueryMapper)(o) as Boolean
            // A null value throws here, since the cast to AccountInfo is not nullable.
            10 -> (o as AccountInfo) == operand as AccountInfo
            11 -> {
                val collector = operand as UsageReportCollector
                val accountInfo = o as AccountInfo
                // The account is rebuilt from the info's type, name and data set; a contact count
                // above zero passes.
                val account = AccountWithDataSet(accountInfo.type, accountInfo.name, accountInfo.dataSet)
                (collector.accountRepository.getContactCount(account, false).d() as Int) > 0
            }
            13 -> (operand as app.dispatch2.b0_2).invoke(o) as Boolean
            20 -> (operand as LogHandlerLambda)(o) as Boolean
            else -> false
        }
    }
}
