package contactcard

import app.Logger2
import app.contactinfo.ContactCardPresenter

/**
 * The callbacks of a contact card's load (ContactCardPresenter.loadCardData). Mode 0 sees the
 * generated view item on success (it is logged under the card's tag before it is handed to the
 * result callback); any other mode passes a failure to the presenter's onError.
 */
class ContactCardCallback(private val presenter: ContactCardPresenter, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (mode) {
            0 -> Logger2.debug(presenter.getLogTag(), "card data loaded : " + (o?.javaClass?.simpleName ?: "null"))
            else -> presenter.onError(o as Throwable)
        }
    }
}
