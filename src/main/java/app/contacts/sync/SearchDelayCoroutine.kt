package app.contacts.sync

import app.contactlist.ContactListController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Waits briefly, then runs the search block on the controller's dispatcher if the controller is enabled.
class SearchDelayCoroutine(private val controller: ContactListController) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The enabled check runs after the delay, so a controller disabled during the wait skips
        // the search.
        delay(500L)
        if (controller.isEnabled) {
            withContext(controller.dispatcherProvider.dispatcher, SearchDelayBlock(controller))
        }
    }
}
