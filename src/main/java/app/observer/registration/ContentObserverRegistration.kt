package app.observer.registration

import android.database.ContentObserver
import android.os.Handler
import app.Logger2
import app.observer.SettingListenerItem
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The content observer a change stream registers (ObserverRegistrationAction) and releases with
 * the same instance. Each change is pushed into the stream's sink on the handler's thread:
 *  - kind 2 (ContentObserverDataSource.createObservable): target is the watched uri, sink a
 *    PublishSubject<Boolean> that gets true for each change;
 *  - kind 3 (SettingsUriResolver.observeSetting): target is the SettingListenerItem, sink a
 *    PublishSubject<String> that gets the item's setting key, as SettingContentObserver does for
 *    a list of items.
 */
class ContentObserverRegistration(
    @JvmField val target: Any?,
    @JvmField val sink: Any,
    handler: Handler,
    @JvmField val kind: Int
) : ContentObserver(handler) {

    @Suppress("UNCHECKED_CAST")
    override fun onChange(selfChange: Boolean) {
        when (kind) {
            3 -> {
                val item = target as SettingListenerItem
                Logger2.debug("ContentObserverDataSource", "SettingListenerItem : ${item.settingKey} onChange")
                (sink as PublishSubject<String>).onNext(item.settingKey)
            }
            else -> {
                Logger2.debug("ContentObserverDataSource", "onChange : $target")
                (sink as PublishSubject<Boolean>).onNext(true)
            }
        }
    }
}
