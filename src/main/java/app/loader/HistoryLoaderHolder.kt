package app.loader

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.Logger2 as Logger
import app.callhistory.CallHistoryModelSet
import app.callhistory.DelegatingHolder
import app.calllog.history2.CallHistoryListener
import app.dialer.ui.ListenerDispatcher
import app.dispatch.Schedulers as SchedulerProvider
import app.ims.IdChangeListener
import app.ims.ImsUiManager
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import voicemail.StateChangeHandler
import java.util.concurrent.ExecutorService

/**
 * Holds what the call history presenter's listeners share: the model set, the presenter's
 * listener (a DelegatingHolder whose target is the presenter), the last active data subscription
 * id, the worker pool and the disposables that end() releases. The presenter fills the fields
 * right after construction.
 */
class HistoryLoaderHolder {
    lateinit var model: CallHistoryModelSet
    lateinit var schedulerProvider: SchedulerProvider
    lateinit var listener: DelegatingHolder

    // The last active data subscription id; -1 until the first notification.
    var state: Int = -1
    lateinit var executor: ExecutorService
    lateinit var disposables: CompositeDisposable
    lateinit var settingDisposables: CompositeDisposable

    // Registered with the IMS UI manager by refresh(); the presenter removes it in end().
    var imsListener: IdChangeListener? = null

    // The contact uri whose changes are observed, and the registration to release when it changes.
    var contactUri: Uri? = null
    var contactObservation: Disposable? = null

    /**
     * Registers the IMS UI listener once; any IMS UI change then reloads the call log through
     * ListenerDispatcher. Later calls find the listener set and do nothing.
     */
    fun refresh() {
        if (imsListener != null) {
            return
        }
        val dispatcher = ListenerDispatcher(2, this)
        val listener = IdChangeListener { value -> dispatcher.onValueChanged(value) }
        imsListener = listener
        (model.imsUiManager as ImsUiManager).registerUiUpdateListener(listener)
    }

    /**
     * Observes a scam detection setting; each value is handed on as the voice phishing state.
     * refreshBanner says whether the fragment's banner is refreshed as well.
     */
    fun observeScamDetection(settingChanges: Flowable<Any>, refreshBanner: Boolean) {
        val handler = StateChangeHandler(this, 2, refreshBanner)
        val disposable = settingChanges
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .subscribe({ value -> handler.invoke(value) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
        settingDisposables.add(disposable)
    }

    /**
     * Moves the contact observation to the given uri. A change of that contact reaches the
     * presenter as a "contact of lookupUri changed" event. The same uri keeps the current
     * observation; an empty uri only releases it.
     */
    fun updateContactUri(uri: Uri?) {
        if (uri == contactUri) {
            return
        }
        contactUri = uri
        contactObservation?.let {
            disposables.remove(it)
        }
        contactObservation = null
        if (uri == null || uri == Uri.EMPTY) {
            return
        }
        val callback = CallHistoryListener(this, 14)
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                callback.invoke(uri)
            }
        }
        val resolver = Logger.getContext().contentResolver
        resolver.registerContentObserver(uri, true, observer)
        val registration = Disposable.fromAction { resolver.unregisterContentObserver(observer) }
        contactObservation = registration
        disposables.add(registration)
    }

    companion object {
        @JvmStatic
        fun onError(error: Throwable) {
            Logger.error("CallHistoryListenerManager", "onError: $error", error)
        }
    }
}
