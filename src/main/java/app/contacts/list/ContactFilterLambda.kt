/*
 * Runs as a one-argument callback whose job depends on mode. Mode 0 re-checks a saved contact list
 * filter against the visible accounts. Mode 1 registers a broadcast receiver for a list of
 * actions. Mode 2 shows shared content from a Bundle in a view group. Each mode casts the captured
 * fields to the types it needs, so arguments that don't fit the mode throw ClassCastException on
 * invoke, and any other mode does nothing.
 */
package app.contacts.list

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.content.BroadcastReceiver
import app.observer.ContentObserverDataSource as BroadcastRegistrar
import app.Logger2
import accounttype.model.AccountTypeModel
import app.calls.ui3.FenmeVanInfoViewHolder as ViewRestorer
import call.history.VoicemailViewModel as ViewState
import com.samsung.android.dialtacts.model.data.ContactListFilter
import java.util.Arrays
import kotlin.jvm.internal.Ref

// The mode picks which callback this instance runs; the other fields hold its captured values.
class ContactFilterLambda(
    val owner: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val mode: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                // The emitted value must be a Boolean, and false skips the whole check.
                val isAccountsLoaded = arg as Boolean
                val contactListFilterModel = owner as ContactListFilterModel
                val accLoaded = (contactListFilterModel.accountTypeModel as AccountTypeModel).accountsLoaded

                Logger2.info("ContactListFilterModel", "listenAccountChanges $isAccountsLoaded accountLoaded $accLoaded")

                if (isAccountsLoaded) {
                    val accountTypeModel = contactListFilterModel.accountTypeModel
                    // Reads accountsLoaded again when the callback runs, so a true emission while
                    // the model still reports unloaded accounts also does nothing.
                    if (accountTypeModel.accountsLoaded) {
                        // These Ref holders are the same objects getContactListFilter filled from
                        // the stored string, so the comparison uses the account type and name
                        // parsed there.
                        val accountType = second as Ref.ObjectRef<*>
                        val accountName = third as Ref.ObjectRef<*>
                        var match = false
                        for (account in accountTypeModel.getVisibleAccounts(true)) {
                            // Both type and name must be non-null and equal, so an account of the
                            // stored type but named b doesn't match a stored name a.
                            if (account.type != null && account.type == accountType.element &&
                                account.name != null && account.name == accountName.element
                            ) {
                                match = true
                                break
                            }
                        }
                        if (!match) {
                            Logger2.debug("ContactListFilterModel", "reset listFilter")
                            // first is the default filter getContactListFilter built, so a missing
                            // account replaces the stored filter with that default.
                            contactListFilterModel.saveContactListFilter(first as ContactListFilter)
                        }
                    }
                }
            }
            1 -> {
                val actions = third as Array<String>
                // The spread below gets a copy of the captured array, not the array itself.
                val actionsCopy = Arrays.copyOf(actions, actions.size)
                val listener = first as BroadcastReceiver
                val intentFilter = second as IntentFilter
                BroadcastRegistrar.registerReceiver2(owner as BroadcastRegistrar, listener, intentFilter, *actionsCopy)
            }
            2 -> {
                val bundle = arg as Bundle
                val view = second as View
                val state = third as ViewState
                (owner as ViewRestorer).showSharedContent(bundle, first as ViewGroup, view, state)
            }
            // The default (the call-log picker's selection-window update) is constructed by nothing here:
            // ContactFilterLambdaLegacyKinds.kt.
        }
    }
}
