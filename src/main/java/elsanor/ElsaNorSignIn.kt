package elsanor

import app.Logger2 as AppLog
import app.consent.SARequest
import app.consent.SAServiceConnection
import app.consent.SAResult
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import android.content.Context
import android.content.Intent

/**
 * The Samsung account step of the store update check (BrivaRexModel): subscribed as a Single, it
 * emits the account's country code, or "NONE" when Samsung account use is off.
 */
class ElsaNorSignIn(val useElsaNor: Boolean) : SingleOnSubscribe<Any> {
    override fun subscribe(emitter: SingleEmitter<Any>) = load(SignInCallback { emitter.onSuccess(it) })

    fun load(callback: SignInCallback) {
        // When disabled, finish at once with "NONE" and bind no service.
        if (!useElsaNor) {
            callback.finish("NONE")
        } else {
            val context = AppLog.getContext()
            val packageName = context.packageName
            // Samsung account client id registered for the calling app
            val serviceId = when (packageName) {
                "com.samsung.android.app.contacts" -> "YOUR_CONTACTS_CLIENT_ID"
                "com.samsung.android.dialer" -> "YOUR_DIALER_CLIENT_ID"
                else -> ""
            }
            val sARequest = SARequest(appContext = context, clientId = serviceId, packageName = packageName)
            AppLog.info("SADataSource", "bindService")
            val intent = Intent("com.msc.action.elsanor.REQUEST_SERVICE")
            // Pinning the package makes the intent explicit, which bindService requires for
            // service intents.
            intent.setPackage("com.osp.app.signin")
            val sAResultCallback = SAResultCallback(
                1,
                callback,
                context
            )
            // Flag 1 is BIND_AUTO_CREATE; the result arrives later through the connection, after
            // load returns.
            val bound = context.bindService(
                intent,
                SAServiceConnection(sARequest, sAResultCallback),
                1
            )
            if (!bound) {
                AppLog.info("SADataSource", "bindService failed")
                callback.finish("")
            }
        }
    }
}

/** Where the sign-in step's result goes: the country code, or "NONE". */
fun interface SignInCallback {
    fun finish(result: String)
}

/**
 * The account service's answer to the country-code request (result code 1 fills countryCode): the
 * code goes on to the sign-in callback (an empty string when the service gave none), then the
 * service connection is unbound, as ServiceCountryCodeCallback does for the country-code lookup.
 */
private class SAResultCallback(
    private val kind: Int,
    private val callback: SignInCallback,
    private val context: Context
) : (SAResult, SAServiceConnection) -> Unit {
    override fun invoke(result: SAResult, connection: SAServiceConnection) {
        val code = result.countryCode ?: ""
        AppLog.info("SADataSource", "Country code from service: $code")
        callback.finish(code)
        AppLog.debug("SADataSource", "unbindService")
        context.unbindService(connection)
    }
}
