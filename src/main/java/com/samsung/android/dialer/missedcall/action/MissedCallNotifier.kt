package com.samsung.android.dialer.missedcall.action

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.Logger2
import app.dialer.MultiModeHolder
import app.phone.AppServices
import com.samsung.android.dialer.dependency.DialpadDependencies
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The missed-call notification's button actions: call the number back (through the dialpad's call
 * placer, on [scheduler]) or open the messaging app on it. [release] frees the placer.
 */
class MissedCallNotifier(
    private val dependencies: DialpadDependencies,
    private val scheduler: Scheduler
) {
    private val disposables = CompositeDisposable()
    private var callPlacer: MultiModeHolder? = null

    /** Places the call back to [number] from the given phone account id; a missing number places nothing. */
    fun callBack(context: Context, number: String?, phoneAccountId: Int, label: String?) {
        if (number.isNullOrEmpty()) {
            Logger2.info(TAG, "callBack : no number")
            return
        }
        val placer = callPlacer ?: dependencies.createCallPlacer().also { callPlacer = it }
        disposables.add(
            Completable.fromAction {
                placer.placeCallFromNotification(number, null, label, phoneAccountId.toLong(), -1, null)
            }.subscribeOn(scheduler).subscribe({}, { e -> Logger2.error(TAG, "callBack : $e") })
        )
    }

    /** Opens the messaging screen on [number] in a new task. */
    fun sendSms(context: Context, number: String?) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + (number ?: "")))
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    fun release() {
        disposables.dispose()
        callPlacer?.let { (it.source as AppServices).dispose() }
        callPlacer = null
    }

    companion object {
        private const val TAG = "MissedCallNotifier"
    }
}
