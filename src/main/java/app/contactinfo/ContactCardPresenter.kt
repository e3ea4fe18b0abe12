/*
 * Base for presenters that build a card's view item in the background and deliver it to a
 * callback. loadCardData disposes any earlier load, then runs a callable built from this presenter
 * on the io scheduler. Results arrive on the main thread through a ConsumerSingleObserver. That
 * observer is kept in disposable, so dispose and isDisposed always act on the latest load.
 */
package app.contactinfo

import android.content.Context
import android.view.MenuItem
import androidx.annotation.DrawableRes
import com.samsung.android.dialer.R
import contactdetail2.CallbackAdapter
import contactdetail2.ContactShortcutTask
import contactcard.ContactCardCallback as GroupListCallback
import app.text.DebugLog
import app.menu.DataLoadCallable
import app.dispatch.Schedulers as SchedulerProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

abstract class ContactCardPresenter(
    val context: Context,
    val schedulerProvider: SchedulerProvider
) : Disposable {

    var disposable: ConsumerSingleObserver<*>? = null

    abstract fun getLogTag(): String

    abstract fun generateViewItem(): Any?

    abstract fun onError(throwable: Throwable)

    fun loadCardData(onResult: (Any?) -> Any?) {
        // Disposing the previous observer first keeps a stale result from reaching an old callback
        // after a new load starts.
        dispose()

        val single = Single.fromCallable(DataLoadCallable(5, this) as java.util.concurrent.Callable<Any>).doOnSuccess(
            CallbackAdapter(8, GroupListCallback(this, 0))
        ).let { upstream ->
            upstream.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
        }

        val observer = ConsumerSingleObserver(
            CallbackAdapter(9, ContactShortcutTask(3, this, onResult)),
            CallbackAdapter(10, GroupListCallback(this, 1))
        )
        single.subscribe(observer)

        disposable = observer
    }

    override fun isDisposed(): Boolean {
        // Reports true before any load has started.
        return disposable?.isDisposed ?: true
    }

    override fun dispose() {
        val current = disposable
        if (current != null) {
            DisposableHelper.dispose(current)
        }
    }

    fun setMenuIcon(@DrawableRes iconResId: Int, item: MenuItem) {
        // Menu icons are set only on desktop models (as ContactsOptionsMenu sets its toggle's icon);
        // otherwise the item keeps its current icon.
        if (!app.common.DeviceSpec.isDesktopModel()) return
        item.setIcon(iconResId)
        val ctx: Context = context
        // The icon is tinted with the action bar button color so it matches the other action bar
        // icons.
        item.setIconTintList(ctx.getColorStateList(R.color.action_bar_action_button_color))
    }
}
