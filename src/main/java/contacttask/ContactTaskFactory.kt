package contacttask

import app.contacts.speeddial2.ContactsTaskHandler
import app.factory4.DecorationFlags
import decorator.Decorator

/**
 * The recent-search keyword model (ContactsTaskHandler: the recent search store, the search data source, the preference
 * model and the caller type), of the caller's own. Its builder is DecorationFlags tag 22 ("RecentSearchKeywordModel"):
 * one thing under two names, so it hands on to it.
 */
object ContactTaskFactory {
    @JvmStatic
    fun create(): ContactsTaskHandler = Decorator.decorate(DecorationFlags(22)) as ContactsTaskHandler
}
