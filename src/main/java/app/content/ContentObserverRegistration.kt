package app.content

import android.database.ContentObserver
import android.net.Uri
import app.Logger2
import app.vvm.VvmDataSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

/**
 * Runs when a change stream is subscribed: registers [observer] for [uri] (and its descendants)
 * on the data source's resolver. Kind 5 is the voicemail badge stream; its unregistering half is
 * app.listener2.ListenerRemovalTask kind 5.
 */
class ContentObserverRegistration(
    @JvmField val dataSource: VvmDataSource,
    @JvmField val uri: Uri,
    @JvmField val observer: ContentObserver,
    @JvmField val kind: Int
) : Consumer<Disposable> {

    override fun accept(disposable: Disposable) {
        Logger2.debug("VisualVoiceMailDataSource", "registerContentObserver kind $kind : $uri")
        dataSource.contentResolver.registerContentObserver(uri, true, observer)
    }
}
