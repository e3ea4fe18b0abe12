/*
 * Reads the number from the intent, queries its calls on the io scheduler and hands the result to
 * the view on the ui scheduler. Every subscription goes into one CompositeDisposable, so release
 * drops a delivery still pending when the screen goes away.
 */
package com.samsung.android.dialer.logdetail.allcalllogdetail

import android.content.Context
import android.content.Intent
import app.Logger2
import com.samsung.android.dialer.calllog.presenter.SchedulerProvider
import com.samsung.android.dialer.logdetail.CallLogDetailOptions
import com.samsung.android.dialer.logdetail.CallLogInteractor
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Loads every call of the number the screen's intent names, newest first (off the main thread). */
class AllCallLogDetailPresenter(
    private val view: AllCallLogDetailView,
    private val schedulers: SchedulerProvider,
    private val interactor: CallLogInteractor,
    private val options: CallLogDetailOptions
) {
    private val disposables = CompositeDisposable()

    fun load(context: Context, intent: Intent?) {
        val number = intent?.getStringExtra(options.numberKey)
        // A null or empty number closes the screen without querying.
        if (number.isNullOrEmpty()) {
            view.showNoCalls()
            return
        }
        // An empty result is handled like a missing number: the screen closes.
        disposables.add(
            Single.fromCallable { interactor.loadCallsOfNumber(context.contentResolver, number) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe({ entries -> if (entries.isEmpty()) view.showNoCalls() else view.showCalls(entries) }) { e ->
                    Logger2.error(TAG, "load : $e")
                    // A failed query also closes the screen instead of showing an empty list.
                    view.showNoCalls()
                }
        )
    }

    fun release() {
        // clear, unlike dispose, leaves the container usable, so a later load can still subscribe.
        disposables.clear()
    }

    companion object {
        private const val TAG = "AllCallLogDetailPresenter"
    }
}
