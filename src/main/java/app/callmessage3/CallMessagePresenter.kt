/*
 * Normalizes the call's phone number off the main thread when started and opens the activity's
 * call-message dialog with the result. `start()` subscribes on the scheduler provider's thread and
 * observes on the main thread. On success the dialog gets the normalized number flagged true; on
 * failure it gets the raw number, or an empty string for null, flagged false. The observer sits in
 * a `CompositeDisposable`, so `end()` cancels a load still pending.
 */
package app.callmessage3
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import app.callmessage.CallMessageStore
import app.data.PhoneLookupModel
import app.factory3.CommonUtils
import app.dispatch.Schedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single
import app.zenlarel.StartEndCallback
import io.reactivex.rxjava3.disposables.CompositeDisposable
import call.messages.CallMessagesData
import com.samsung.android.dialer.callmessage.view.CallMessageActivity
import logging.LogFormatter
import java.util.concurrent.Callable

class CallMessagePresenter(
    view: CallMessageActivity,
    activity: CallMessageActivity?,
    schedulerProvider: Schedulers,
    repository: PhoneLookupModel?,
    messageSource: CallMessageStore?,
    phoneNumber: String?,
    subId: Int) : StartEndCallback {
    var loaded = false
    val activity: CallMessageActivity = view
    val schedulerProvider: Schedulers = schedulerProvider
    val repository: PhoneLookupModel? = repository
    val messageSource: CallMessageStore? = messageSource
    val phoneNumber: String? = phoneNumber
    val subId: Int = subId
    val disposables = CompositeDisposable()

    var draftText: String? = ""

    override fun start() {
        val loadPhoneNumberAction = Callable {
            // A null `phoneNumber` throws here inside `fromCallable`, so it reaches `onLoadError`.
            // The dialog still opens, with an empty number and the false flag.
            val normalizedNumber = normalizePhoneNumber(phoneNumber!!)
            CallMessagesData(true, normalizedNumber, subId, "", 0L, 0L)
        }
        val single = CommonUtils.subscribeOnScheduler(schedulerProvider, Single.fromCallable(loadPhoneNumberAction))
            .observeOn(Schedulers.mainThread())
        val observer = ConsumerSingleObserver({ data: CallMessagesData -> onLoadComplete(data) }, { e: Throwable -> onLoadError(e) })
        single.subscribe(observer)
        // Each `start()` call adds its own observer, and `end()` disposes every one of them.
        disposables.add(observer)
    }

    /**
     * Disposes the pending number load with the presenter.
     */
    override fun end() {
        disposables.clear()
    }

    fun onLoadComplete(data: CallMessagesData) {
        activity.showCallMessageDialog(data)
    }

    fun onLoadError(e: Throwable) {
        LogFormatter.log("onLoadError : ", e.message, "CallMessagePresenter")
        val data = CallMessagesData(
            false, phoneNumber.orEmpty(), subId, "", 0L, 0L)
        activity.showCallMessageDialog(data)
    }

    companion object {
        @JvmStatic
        fun normalizePhoneNumber(phone: String): String {
            // Removes dashes, parentheses and regex whitespace, then trims what is left. For
            // example, "(010) 123-4567" becomes "(010) 1234567", then "010 1234567", then
            // "0101234567".
            return phone
                .replace("-", "")
                .replace("(", "")
                .replace(")", "")
                .replace("\\s".toRegex(), "")
                .trim { it <= ' ' }
        }
    }
}
