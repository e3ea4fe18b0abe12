package app.history

import app.calllog4.HistoryItem
import app.dispatch.Schedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Base of the call history item generators (HistoryItemGenerator): buildItems turns the loaded
 * history entries into rows off the main thread, and the rows reach the caller on the main
 * thread; a failure goes to onError. [kind] is the generator's variant as its subclass passes it.
 */
abstract class ButtonFrameMargin(val schedulerProvider: Schedulers, val kind: Int) : Disposable {
    private var subscription: Disposable? = null

    /** The log tag of the generator. */
    abstract val tag: String

    abstract fun onError(throwable: Throwable)

    /** Builds the rows of [histories]; [preview] builds them for the preview list. */
    abstract fun buildItems(scamType: Int, histories: ArrayList<HistoryItem>, preview: Boolean): Any?

    /**
     * Builds the rows of [histories] on the io scheduler and hands them to [onResult] on the main
     * thread. A generation still running is dropped first, so only the newest result arrives.
     */
    fun generate(scamType: Int, histories: ArrayList<HistoryItem>, preview: Boolean, onResult: (Any) -> Unit) {
        dispose()
        subscription = Single.fromCallable { buildItems(scamType, histories, preview) ?: ArrayList<Any>() }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe({ onResult(it) }, { onError(it) })
    }

    override fun dispose() {
        subscription?.dispose()
    }

    override fun isDisposed(): Boolean = subscription?.isDisposed ?: true
}
