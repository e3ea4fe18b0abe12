package elsanor

import app.Logger2 as AppLog
import app.consent.SARequest
import app.consent.SAServiceConnection
import callbacks.SAResultCallback
import signin.SignInCallback
import android.content.Context
import android.content.Intent
import app.panes.ListHolder

class ElsaNorSignIn(val useElsaNor: Boolean) : ListHolder {
    override fun load(callback: SignInCallback) {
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
            val sARequest = SARequest(context, serviceId, packageName)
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
            context.bindService(
                intent,
                SAServiceConnection(sARequest, sAResultCallback),
                1
            )
        }
    }
}
