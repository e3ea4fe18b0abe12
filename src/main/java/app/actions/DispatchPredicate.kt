package app.actions

import app.account.AccountTypeManager
import account3.AccountInfo
import account3.AccountTypeWithDataSet
import app.action.ListActionData
import app.calllog.CallLogFunctions
import androidx.fragment.app.DialogFragment as DialogFragmentBase
import app.calllog.SwitchFunction
import app.calllog4.RecordData
import callscreen.LogHandlerLambda
import contacts.delta.RawContactDelta as RawContact2
import app.contacts.list2.ResultMappingFunction
import app.contacts.ui.ContactCallbacks
import app.dialer.support2.ActionDispatcher
import app.editor.EditorUtils
import app.contacts.flow.UsageReportModel as UsageReportCollector
import account3.AccountInfo as AccountWithDataSet
import com.samsung.android.dialtacts.model.data.ContactDataEntry
import com.samsung.android.scs.ai.sdkcommon.asr.BTCLocaleInfo
import com.samsung.android.scs.ai.sdkcommon.tts.TtsPackageInfo
import contact.primary.PrimaryContactResolver
import dialpad3.DialpadQueryMapper
import java.util.function.Predicate

/**
 * Tests o with a rule chosen by kind. Delegating kinds cast the result to Boolean, so any other
 * result throws.
 */
class DispatchPredicate(val kind: Int, val operand: Any?) : Predicate<Any?> {
    override fun test(o: Any?): Boolean {
        return when(kind) {
            0 -> (operand as CallLogFunctions)(o) as Boolean
            1 -> (operand as CallLogFunctions)(o) as Boolean
            2 -> (operand as DialogFragmentBase)(o) as Boolean
            3 -> (operand as SwitchFunction)(o) as Boolean
            4 -> BTCLocaleInfo.a(operand as BTCLocaleInfo, o as TtsPackageInfo)
            5 -> com.samsung.android.sivs.ai.sdkcommon.asr.BTCLocaleInfo.a(operand as com.samsung.android.sivs.ai.sdkcommon.asr.BTCLocaleInfo, o as com.samsung.android.sivs.ai.sdkcommon.tts.TtsPackageInfo)
            6 -> (operand as g4.a_2).invoke(o) as Boolean
            7 -> (operand as g4.a_2).invoke(o) as Boolean
            8 -> (operand as ba0.m_2).invoke(o) as Boolean
            9 -> (operand as DialpadQueryMapper)(o) as Boolean
            10 -> (o as AccountInfo) == operand as AccountInfo
            11 -> {
                val collector = operand as UsageReportCollector
                val accountInfo = o as AccountInfo
                val account = AccountWithDataSet(accountInfo.type, accountInfo.name, accountInfo.dataSet)
                (collector.accountRepository.getContactCount(account, false).d() as Int) > 0
            }
            12 -> {
                val resolver = operand as PrimaryContactResolver
                val rawContact = o as RawContact2
                // This local kind is the phone data kind of the raw contact's account type.
                val kind = (resolver.accountTypeProvider as AccountTypeManager)
                    .getAccountType(rawContact.getAccountType(), rawContact.getDataSet())
                    .getKindForMimeType("vnd.android.cursor.item/phone_v2")
                var canAdd = false
                if (kind != null) {
                    val count = rawContact.getDataCount(kind.mimeType, true)
                    // a free type is left when the kind has no types or some are still unused
                    val hasFreeType = kind.typeList.isEmpty() || EditorUtils.getAvailableTypes(rawContact, kind, true, null).size > 0
                    val max = kind.getTypeOverallMax()
                    // A max of -1 means no limit. With a max of 1 and one phone row already
                    // present, nothing more can be added.
                    if (hasFreeType && (max == -1 || count < max)) {
                        canAdd = true
                    }
                }
                canAdd
            }
            13 -> (operand as kotlin.jvm.internal.b0_2).invoke(o) as Boolean
            14 -> (operand as ResultMappingFunction)(o) as Boolean
            15 -> (operand as ResultMappingFunction)(o) as Boolean
            16 -> (operand as AccountTypeWithDataSet).accountType == (o as AccountInfo).type
            17 -> {
                (operand as List<Any?>).stream().anyMatch(
                    DispatchPredicate(16, o as AccountTypeWithDataSet)
                )

                }
            18 -> {
                "vnd.android.cursor.item/sip_address" != (o as ContactDataEntry).mimeType
            }
            19 -> {
                (operand as ListActionData).selection.items()
                    .contains((o as RecordData).path).not()
            }
            20 -> (operand as LogHandlerLambda)(o) as Boolean
            21 -> (operand as ActionDispatcher)(o) as Boolean
            else -> (operand as ContactCallbacks)(o) as Boolean
        }
    }
}
