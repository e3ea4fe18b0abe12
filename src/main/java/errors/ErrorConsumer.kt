package errors

import app.Logger2
import io.reactivex.rxjava3.functions.Consumer

/**
 * Logs the error of a list subscription. kind names the subscription (6 is the adding of
 * favourites of the contact list).
 */
class ErrorConsumer(@JvmField val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        val tag = if (kind == 6) "ContactListPresenter" else "ErrorConsumer"
        val what = if (kind == 6) "addContactsToFavorite" else "error($kind)"
        Logger2.error(tag, "$what $error")
    }
}
