/*
 * Works as a function reference bound to a ContactTabFragment receiver, and any other receiver
 * makes invoke throw ClassCastException. Each call first reports the contact list's state to the
 * tab controller, skipping this when no list fragment exists, then shows or hides the app bar's
 * merge suggestion.
 */
package app.calllog5

import app.contacts.callbacks.ContactListListener
import app.suggest.AppBarSuggestionType
import app.suggest.SuggestAppBarManager
import kotlin.jvm.internal.FunctionReferenceImpl

class MergeSuggestionHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    (Boolean, ContactListListener, Int, Int) -> Unit {

    override fun invoke(
        explicitSuggestion: Boolean,
        listener: ContactListListener,
        cardPosition: Int,
        memberCount: Int
    ) {
        val tab = receiver as ContactTabFragment
        val fragment = tab.contactListFragment
        if (fragment != null) {
            val listState = fragment.getListState()
            tab.tabController?.onListStateChanged(listState)
        }
        // True passes the listener, card position and member count to addMergeSuggestion, and
        // false hides suggestions of type MERGE. Either way nothing happens unless the app bar
        // manager exists and appBarMode equals 2.
        if (explicitSuggestion) {
            val appBarManager = tab.tabController?.appBarManager
            if (appBarManager != null && appBarManager.appBarMode == 2) {
                appBarManager.suggestAppBarManager.addMergeSuggestion(
                    listener,
                    cardPosition,
                    memberCount
                )
            }
        } else {
            val appBarManager = tab.tabController?.appBarManager
            if (appBarManager != null && appBarManager.appBarMode == 2) {
                SuggestAppBarManager.hideSuggestionOfType(
                    appBarManager.suggestAppBarManager,
                    AppBarSuggestionType.MERGE
                )
            }
        }
    }
}
