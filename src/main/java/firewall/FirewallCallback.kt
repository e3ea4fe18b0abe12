package firewall

import android.database.ContentObserver
import android.os.Handler
import io.reactivex.rxjava3.processors.PublishProcessor

/**
 * Hears the firewall's changes to the list of [type] (see FirewallClient) on [handler]'s thread and passes each
 * change on into [subject] as the list type, where the call history screen's event stream picks it up.
 */
class FirewallCallback(handler: Handler, private val subject: PublishProcessor<Any>, val type: Int) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        subject.onNext(type)
    }
}
