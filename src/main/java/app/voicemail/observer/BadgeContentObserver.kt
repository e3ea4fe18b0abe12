package app.voicemail.observer

import android.database.ContentObserver
import android.os.Handler
import app.vvm.VvmDataSource
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Watches the visual voicemail mailbox: on each change it reads the unread count from the data
 * source and hands it to the badge stream (the keypad's voicemail button shows it).
 */
class BadgeContentObserver(
    @JvmField val dataSource: VvmDataSource,
    handler: Handler,
    @JvmField val sink: PublishSubject<Any>
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        sink.onNext(dataSource.getUnreadVvmCount())
    }
}
