package app.belvero

import app.Logger2
import app.contacts.speeddial2.ContactsTaskHandler
import io.reactivex.rxjava3.functions.Action

/**
 * Saves one search keyword in the recent search list of the keyword model (ContactsTaskHandler,
 * the "RecentSearchKeywordModel"): [callerType] is the model's caller type (1 for the dialer),
 * so the keyword lands in the dialer's own list. kind 2 is the search list's save after a
 * result is opened.
 */
class AddRecentKeywordAction(
    @JvmField val model: ContactsTaskHandler,
    @JvmField val keyword: String?,
    @JvmField val callerType: Int,
    @JvmField val kind: Int,
) : Action {

    override fun run() {
        val id = model.helper.saveSearchKeyword(keyword, callerType, System.currentTimeMillis())
        Logger2.debug("RecentSearchKeywordModel", "addRecentSearchKeyword id: $id (kind $kind)")
    }
}
