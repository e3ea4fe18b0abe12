/*
 * Ties a service binding to shared state in CallLogCallTypes. On connect, it stores the service
 * interface, registers an SACallback built from the request, and then asks for an access token. On
 * disconnect, it unregisters the callback and clears the stored id.
 */
package app.request

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import app.Logger2
import app.calllog.CallLogCallTypes
import com.msc.sa.aidl.ISAService
import com.samsung.android.dialtacts.model.internal.datasource.samsungaccount.service.SACallback
import elsanor.ServiceCountryCodeCallback

class SAServiceConnection(
    val request: SaRequest,
    countryCodeCallback: ServiceCountryCodeCallback
) : ServiceConnection {
    val callback = SACallback(this, request, countryCodeCallback)

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        Logger2.info("SAService", "SAService is connected")
        // The interface is stored before the try, so it stays set even when registration fails.
        CallLogCallTypes.service = ISAService.Stub.asInterface(service)
        try {
            CallLogCallTypes.registerCallback(callback, request.clientId, request.packageName)
            // This runs only if registerCallback did not throw.
            CallLogCallTypes.requestAccessToken()
        } catch (e: RemoteException) {
            Logger2.error("SAService", "registerCallback or requestAccessToken is failed: $e")
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        Logger2.info("SAService", "SAService is disconnected")
        try {
            // If no service is stored, the safe call skips unregistering, and the id is still
            // cleared.
            CallLogCallTypes.service?.unregisterCallback(CallLogCallTypes.callbackId)
            // This is not reached when unregisterCallback throws, so the old id is kept.
            CallLogCallTypes.callbackId = ""
        } catch (e: RemoteException) {
            Logger2.error("SAService", "unregisterCallback is failed: $e")
        }
    }
}
