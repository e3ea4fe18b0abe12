package app.search

import app.Logger2
import app.lifecycle.Disposable

/**
 * The contacts search repository of the call history screens (ServiceFactory kind 15, reached
 * through ServiceProvider.CONTACT_SEARCH): it holds the contacts search engine the factory
 * supplies ([engine], null when the factory has none) and is released with the screen's model
 * set. It keeps no query or observer of its own open, so releasing only logs.
 */
class ContactSearchRepository(@JvmField val engine: ContactSearchEngine?) : Disposable {
    override fun dispose() {
        Logger2.info("ContactSearchRepository", "dispose")
    }
}
