/*
 * Reads the call id from the intent, loads that single row on the io scheduler and shows it on the
 * ui scheduler. A missing id, a missing row and a failure all end in showNoCall. callBack starts
 * an ACTION_CALL to the entry's number, and release clears the shared CompositeDisposable.
 */
package com.samsung.android.dialer.logdetail.calllogdetail

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.Logger2
import com.samsung.android.dialer.calllog.presenter.SchedulerProvider
import com.samsung.android.dialer.data.CallLogEntry
import com.samsung.android.dialer.logdetail.CallLogDetailOptions
import com.samsung.android.dialer.logdetail.CallLogInteractor
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Loads the call the screen's intent names (off the main thread) and calls its number back. */
class CallLogDetailPresenter(
    private val view: CallLogDetailView,
    private val schedulers: SchedulerProvider,
    private val interactor: CallLogInteractor,
    private val options: CallLogDetailOptions
) {
    private val disposables = CompositeDisposable()

    fun load(context: Context, intent: Intent?) {
        // The value is -1 when the extra is absent or the intent is null, and every negative id is
        // rejected below.
        val callId = intent?.getLongExtra(options.callIdKey, -1L) ?: -1L
        if (callId < 0) {
            view.showNoCall()
            return
        }
        disposables.add(
            Maybe.fromCallable<CallLogEntry> { interactor.loadCall(context.contentResolver, callId) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(view::showCall, { e ->
                    Logger2.error(TAG, "load : $e")
                    view.showNoCall()
                }, view::showNoCall)
        )
    }

    fun callBack(context: Context, entry: CallLogEntry) {
        val number = entry.number
        // An entry without a number is not called back at all.
        if (number.isNullOrEmpty()) {
            return
        }
        // ACTION_CALL dials straight away and needs the CALL_PHONE permission; NEW_TASK lets the
        // call start from a context that is not an activity.
        context.startActivity(
            Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun release() {
        // clear keeps the container reusable for the next onStart load.
        disposables.clear()
    }

    companion object {
        private const val TAG = "CallLogDetailPresenter"
    }
}
