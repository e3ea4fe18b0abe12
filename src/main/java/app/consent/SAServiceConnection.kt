package app.consent

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.DeadObjectException
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import app.aidl.ISAService
import app.aidl.ISAServiceProxy
import app.Logger2
import app.dialer.util.ColorUtils

/**
 * Represents a connection to the SA service.
 * Once connected, it registers [SACallbackStub] and requests an access token;
 * results are delivered through the callback.
 */
internal class SAServiceConnection(
    private val request: SARequest,
    callback: (SAResult, SAServiceConnection) -> Unit
) :
    ServiceConnection {
    /**
     * The stub holds this connection so the callback can receive it alongside each result.
     */
    private val stub = SACallbackStub(this, request, callback)

    /**
     * @param name the component name of the connected service
     * @param service the binder connected to the service
     */
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        Logger2.info("SAService", "SAService is connected")
        // Use the local implementation if there is one, otherwise a proxy around the binder.
        val localInterface: IInterface? = service.queryLocalInterface("com.msc.sa.aidl.ISAService")
        // The is-check also rejects a local object that does not implement ISAService, so the
        // proxy is used instead.
        val proxy: ISAService = if (localInterface != null && localInterface is ISAService) {
            localInterface
        } else {
            ISAServiceProxy().also { it.remote = service }
        }
        // Stored globally so onServiceDisconnected can reach the same service later.
        ColorUtils.mapsCreatorService = proxy
        // Register a callback and send a request.
        try {
            // A failed registration is only logged, and the token request below is still sent.
            ColorUtils.registerCallback(stub, request.clientId, request.packageName)
        } catch (e: RemoteException) {
            Logger2.error("SAService", "registerCallback is failed")
        }
        // Ask for the additional fields along with the access token.
        val saService = ColorUtils.mapsCreatorService
        if (saService != null) {
            Logger2.info("SAService", "request access token")
            val clientData = ColorUtils.pendingClientData
            val additional = Bundle().apply {
                putStringArray(
                    "additional",
                    arrayOf(
                        "cc",
                        "api_server_url",
                        "is_child_account",
                        "region_mcc"
                    )
                )
            }
            val serviceProxy = saService as ISAServiceProxy
            val parcel = Parcel.obtain()
            val replyParcel = Parcel.obtain()
            try {
                // Transaction 3 of ISAService: the access token request.
                parcel.writeInterfaceToken("com.msc.sa.aidl.ISAService")
                // The layout must match what the service expects: token, this int, the client data
                // string, a Bundle-present flag, then the Bundle.
                parcel.writeInt(257)
                parcel.writeString(clientData)
                // 1 marks that a non-null Bundle follows, the same presence convention the stub
                // reads.
                parcel.writeInt(1)
                additional.writeToParcel(parcel, 0)
                // Flags 0 make this a blocking call that waits for replyParcel to be filled.
                serviceProxy.remote.transact(3, parcel, replyParcel, 0)
                // readException rethrows any exception the service wrote into the reply.
                replyParcel.readException()
                // The returned int is read but not used.
                replyParcel.readInt()
            } catch (e: RemoteException) {
                Logger2.error("SAService", "request access token is failed")
            } finally {
                // The finally block recycles both parcels even when transact or readException
                // throws.
                replyParcel.recycle()
                parcel.recycle()
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        Logger2.info("SAService", "SAService is disconnected")
        // Unregister the callback and clear the stored client data.
        try {
            val saService = ColorUtils.mapsCreatorService
            if (saService != null) {
                (saService as ISAServiceProxy).unregisterCallback(ColorUtils.pendingClientData)
            }
            // A DeadObjectException from unregisterCallback skips this reset, leaving the old
            // client data in place.
            ColorUtils.pendingClientData = ""
        } catch (e: DeadObjectException) {
            Logger2.error("SAService", "DeadObjectException occurred")
            e.printStackTrace()
        }
    }
}
