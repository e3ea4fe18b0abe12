/*
 * Emits a country-code string to an Rx Single. Signed out, it emits "NONE" at once. Signed in, it
 * first asks a content provider, keyed by a client id picked from this app's package; a
 * result_code of 0 with a non-empty message is emitted. Otherwise it binds a sign-in service and
 * leaves the emission to ServiceCountryCodeCallback. It emits an empty string if binding is
 * refused and an error if binding throws.
 */
package elsanor

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.errorlog.ThrowableLogger
import logging.LogUtils as ExceptionLogger
import app.request.SAServiceConnection
import app.request.SaRequest
import app.request.SaRequestType
import app.Logger2 as AppContext
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

class ElsaNorCountryCode(val isLoggedIn: Boolean) : SingleOnSubscribe<Any> {
    override fun subscribe(callback: SingleEmitter<Any>) {
        if (isLoggedIn) {
            val context: Context = AppContext.getContext()
            // Any package other than the two listed passes an empty client id to both the provider
            // and the service request.
            var packageName = ""
            when (context.packageName) {
                "com.samsung.android.app.contacts" -> {
                    packageName = "CONTACTS_CLIENT_ID"
                }
                "com.samsung.android.dialer" -> {
                    packageName = "DIALER_CLIENT_ID"
                }
            }

            // 1. At first get it from provider.
            var countryCode = ""
            val contentResolver = context.contentResolver
            try {
                val bundle = contentResolver.call(
                    Uri.parse("content://com.samsung.android.elsanor.accountmanagerprovider"),
                    "getElsaNorCountryCode",
                    packageName,
                    null
                )
                if (bundle != null) {
                    // A missing result_code reads as 1, so only an explicit 0 counts as success; a
                    // null bundle also leaves countryCode empty.
                    val code = bundle.getInt("result_code", 1)
                    val message = bundle.getString("result_message", "")
                    if (code == 0) {
                        countryCode = message
                    } else {
                        AppContext.info("SADataSource", "Failed getting country code from provider: $code")
                    }
                }
            } catch (e: Exception) {
                // A failing provider call is only logged, so the service path below still runs.
                ExceptionLogger.log(e, "Failed getting country code from provider: ", "SADataSource")
            }

            if (countryCode.isNotEmpty()) {
                AppContext.info("SADataSource", "Country code from provider: $countryCode")
                callback.onSuccess(countryCode)
            } else {
                // 2. If failed getting it from the provider, get it via SAServiceConnection.
                val clientPackageName = context.packageName
                val requestType = SaRequestType.REQUEST_CC
                // packageName holds the client id chosen above, while clientPackageName is this
                // app's actual package.
                val request = SaRequest(context, packageName, clientPackageName)

                AppContext.debug("SADataSource", "bindService")
                try {
                    val intent = Intent("com.msc.action.elsanor.REQUEST_SERVICE")
                    intent.setPackage("com.osp.app.signin")
                    val serviceCallback = ServiceCountryCodeCallback(callback, context)
                    // When bindService returns true nothing is emitted here; the Single then waits
                    // for serviceCallback.
                    if (!context.bindService(intent, SAServiceConnection(request, serviceCallback), Context.BIND_AUTO_CREATE)) {
                        AppContext.info("SADataSource", "bindService failed")
                        callback.onSuccess("")
                    }
                } catch (e: Throwable) {
                    ThrowableLogger.log("Cannot bind SAService: ", "SADataSource", e)
                    // tryOnError does not throw if the subscriber has already disposed the Single.
                    callback.tryOnError(e)
                }
            }
        } else {
            AppContext.info("SADataSource", "No Samsung account signed in. Country code is NONE.")
            callback.onSuccess("NONE")
        }
    }

}
