/*
 * Maps a changed uri back to its setting key and emits that key on the callback subject after
 * running the base onChange.
 */
package app.observer
import io.reactivex.rxjava3.subjects.PublishSubject

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import app.Logger2

class SettingContentObserver(private val dataSource: ContentObserverDataSource,
                             private val uriWrappers: ArrayList<SettingListenerItem>, private val callback: PublishSubject<String>,
                             handler: Handler): ContentObserver(handler) {

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        // first throws NoSuchElementException when no item's uri equals the reported one, which
        // includes a null uri.
        val item = uriWrappers.first { it.uri == uri }
        Logger2.debug("ContentObserverDataSource", "SettingListenerItem 2 : ${item.settingKey} onChange")
        onChange(selfChange)
        callback.onNext(item.settingKey)
    }
}
