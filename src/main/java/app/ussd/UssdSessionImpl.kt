package app.ussd

import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import app.Logger2
import io.reactivex.rxjava3.disposables.Disposable

/**
 * A USSD exchange the dialpad holds open with the network (a code such as "*123#"): the network's
 * reply reaches [onResponse] until the session is disposed. The dialpad keeps the session across
 * onStop for the carriers whose USSD menus go on in the dialer and while the typed digits are a
 * USSD code; otherwise it disposes it, and a reply that comes later is dropped.
 */
class UssdSessionImpl(
    private val telephonyManager: TelephonyManager,
    private val onResponse: (request: String, response: CharSequence?, failureCode: Int) -> Unit
) : Disposable {

    @Volatile
    private var disposed = false

    /** Sends [code] to the network; the reply (or the failure code) goes to onResponse on the main thread. */
    fun send(code: String) {
        telephonyManager.sendUssdRequest(code, object : TelephonyManager.UssdResponseCallback() {
            override fun onReceiveUssdResponse(telephonyManager: TelephonyManager, request: String, response: CharSequence) {
                if (!disposed) onResponse(request, response, 0)
            }

            override fun onReceiveUssdResponseFailed(telephonyManager: TelephonyManager, request: String, failureCode: Int) {
                if (!disposed) onResponse(request, null, failureCode)
            }
        }, Handler(Looper.getMainLooper()))
    }

    override fun dispose() {
        Logger2.info("UssdSession", "dispose")
        disposed = true
    }

    override fun isDisposed(): Boolean = disposed
}
