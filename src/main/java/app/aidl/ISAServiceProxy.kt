package app.aidl

import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException

/**
 * Client side of ISAService for a remote service binder; the connection sets [remote] when the
 * service is bound in another process.
 */
class ISAServiceProxy : ISAService {
    lateinit var remote: IBinder

    override fun asBinder(): IBinder = remote

    /**
     * Transaction 2: drops the callback registered under [registrationCode] (the string the
     * register transaction returned). Returns the service's answer.
     */
    @Throws(RemoteException::class)
    fun unregisterCallback(registrationCode: String?): Boolean {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(DESCRIPTOR)
            data.writeString(registrationCode)
            remote.transact(2, data, reply, 0)
            reply.readException()
            return reply.readInt() != 0
        } finally {
            reply.recycle()
            data.recycle()
        }
    }

    companion object {
        const val DESCRIPTOR = "com.msc.sa.aidl.ISAService"
    }
}
