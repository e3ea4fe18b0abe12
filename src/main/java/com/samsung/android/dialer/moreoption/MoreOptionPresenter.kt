package com.samsung.android.dialer.moreoption

import android.content.Context
import android.provider.CallLog
import app.Logger2
import com.samsung.android.dialer.calllog.presenter.SchedulerProvider
import com.samsung.android.dialer.logdetail.CallLogDetailOptions
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** The options of one call of the log detail: delete it from the call log (off the main thread). */
class MoreOptionPresenter(private val view: MoreOptionView) {
    private val disposables = CompositeDisposable()
    private val options = CallLogDetailOptions()
    private val schedulers = SchedulerProvider.getInstance()

    /** The call log row id the screen was opened for (the log detail's call_id extra), or -1. */
    fun callIdOf(intent: android.content.Intent?): Long = intent?.getLongExtra(options.callIdKey, -1L) ?: -1L

    fun deleteCall(context: Context, callId: Long) {
        if (callId < 0) {
            view.onOptionDone()
            return
        }
        disposables.add(
            Single.fromCallable {
                context.contentResolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ?", arrayOf(callId.toString()))
            }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe({ deleted ->
                    Logger2.info(TAG, "deleteCall $callId : $deleted")
                    view.onOptionDone()
                }) { e ->
                    Logger2.error(TAG, "deleteCall : $e")
                    view.onOptionDone()
                }
        )
    }

    fun release() {
        disposables.clear()
    }

    companion object {
        private const val TAG = "MoreOptionPresenter"
    }
}
