package com.samsung.android.dialer.calllog.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.Logger2
import com.samsung.android.dialer.calllog.contract.CallLogView
import com.samsung.android.dialer.data.CallLogEntry
import com.samsung.android.dialer.data.CallLogQuery
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** The schedulers the call log screens load on (io) and show on (main thread). */
class SchedulerProvider private constructor() {
    fun io(): Scheduler = app.dispatch.Schedulers.io()

    fun ui(): Scheduler = app.dispatch.Schedulers.mainThread()

    companion object {
        private val instance = SchedulerProvider()

        @JvmStatic
        fun getInstance(): SchedulerProvider = instance
    }
}

/**
 * Loads the call log for the list (off the main thread) and places a call back to a tapped entry.
 */
class CallLogPresenter(
    private val view: CallLogView,
    private val query: CallLogQuery,
    private val schedulers: SchedulerProvider,
    private val context: Context
) {
    private val disposables = CompositeDisposable()

    fun loadCallLogs() {
        disposables.add(
            Single.fromCallable { query.query(context.contentResolver) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(view::showCallLogs) { e ->
                    Logger2.error(TAG, "loadCallLogs : $e")
                    view.showLoadError(e)
                }
        )
    }

    /** Calls the entry's number back (the system's call screen); an entry without a number does nothing. */
    fun onEntryClicked(entry: CallLogEntry) {
        val number = entry.number
        if (number.isNullOrEmpty()) {
            return
        }
        val intent = Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun release() {
        disposables.clear()
    }

    companion object {
        private const val TAG = "CallLogPresenter"
    }
}
