/*
 * A function object whose behaviour depends on kind. Kinds 0 and 1 turn an integer input into a
 * group using the contact list model's account and look that group up. Any other kind passes a
 * FragmentHolder input, together with the model's actionItem, to e_2.A.
 */
package app.lookup

import app.calllog.AppFunctionHandler
import com.bumptech.glide.e_2
import com.samsung.android.dialtacts.model.component.receiver.retailmode.RetailModeStore as ListConverter
import holders.FragmentHolder
import resolve.FoundResult
import resolve.LookupUtils

class CallLookupFunction(
    val source: AppFunctionHandler,
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Every branch casts source.contactListModel to ContactListModel and casts input to the type
     * its kind expects. A mismatched type throws.
     */
    override operator fun invoke(input: Any?): Any? =
        when (kind) {
            0 -> {
                val n = (input as Number).toInt()
                val session = source.contactListModel as ContactListModel
                val account = session.account
                val mode = session.mode
                val group = ListConverter.toGroup(account, n)
                // Kind 0 returns whatever handleSpecial or lookup returns.
                if (group.isSpecial) mode.handleSpecial(group) else LookupUtils.lookup(mode.scope, group)
            }
            1 -> {
                val n = (input as Number).toInt()
                val session = source.contactListModel as ContactListModel
                val group = ListConverter.toGroup(session.account, n)
                // Kind 1 returns only a FoundResult. Special groups and any other lookup outcome
                // give null.
                if (group.isSpecial) {
                    null
                } else {
                    when (
                        val lookupResult =
                            LookupUtils.lookup(session.mode.scope, group)
                    ) {
                        is FoundResult -> lookupResult
                        else -> null
                    }
                }
            }
            else -> {
                val fragment = input as FragmentHolder
                val session = source.contactListModel as ContactListModel
                e_2.A(fragment, session.actionItem)
            }
        }
}
