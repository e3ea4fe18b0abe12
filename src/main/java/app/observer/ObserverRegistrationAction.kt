/*
 * Registers one ContentObserver for a single uri, a single SettingListenerItem or a list of them,
 * chosen by mode when invoked as a one-argument function whose argument is ignored. The first
 * constructor fixes mode 0 for a plain uri; the second takes the mode and always registers with
 * notifyForDescendants false.
 */
package app.observer

import android.database.ContentObserver
import android.net.Uri
import app.Logger2
import app.observer.registration.ContentObserverRegistration
import kotlin.jvm.internal.Lambda

class ObserverRegistrationAction private constructor(
    private val mode: Int,
    private val dataSource: ContentObserverDataSource,
    private val target: Any?,
    private val notifyForDescendants: Boolean,
    private val observer: ContentObserver
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    constructor(
        dataSource: ContentObserverDataSource, uri: Uri?, notifyForDescendants: Boolean, observer: ContentObserverRegistration
    ) : this(0, dataSource, uri, notifyForDescendants, observer)

    constructor(
        dataSource: ContentObserverDataSource, target: Any?, observer: ContentObserver, mode: Int
    ) : this(mode, dataSource, target, false, observer)

    override fun invoke(p1: Any?) {
        // 0: a single uri, 1: one setting item, otherwise a list of setting items
        when (mode) {
            0 -> dataSource.registerContentObserver(target as Uri, notifyForDescendants, observer)
            1 -> dataSource.registerContentObserver((target as SettingListenerItem).uri, notifyForDescendants, observer)
            else -> {
                @Suppress("UNCHECKED_CAST")
                val items = target as List<SettingListenerItem>
                Logger2.info("ContentObserverDataSource", "registerContentObserver : $items, $notifyForDescendants")
                for (item in items) {
                    dataSource.contentResolver.registerContentObserver(item.uri, notifyForDescendants, observer)
                }
            }
        }
    }
}
