/*
 * Asks the agent service which server environment it uses, through raw binder transaction 14
 * carrying only the interface token. The returned integer code is mapped to
 * StellaServerEnvironment.
 */
package com.samsung.android.stella.sdk

import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import com.samsung.android.stella.sdk.model.StellaServerEnvironment

internal object ServerEnvironmentTransport {
    private const val TRANSACTION_ID = 14

    @Throws(RemoteException::class)
    fun request(binder: IBinder): StellaServerEnvironment {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        try {
            data.writeInterfaceToken("com.samsung.android.stella.sdk.IStellaService")

            val didTransact = binder.transact(TRANSACTION_ID, data, reply, 0)
            if (!didTransact) {
                throw UnsupportedOperationException("Agent does not support server environment lookup")
            }

            // Rethrows any service-side exception before the code is read, because the int follows
            // the exception header in the reply.
            reply.readException()
            val environmentCode = reply.readInt()
            // Codes 1, 2 and 3 map to TEST, SANDBOX and PROD. Any other value, such as 0, raises
            // UnknownServerEnvironmentException.
            return when (environmentCode) {
                1 -> StellaServerEnvironment.TEST
                2 -> StellaServerEnvironment.SANDBOX
                3 -> StellaServerEnvironment.PROD
                else -> throw UnknownServerEnvironmentException(environmentCode)
            }
        } finally {
            reply.recycle()
            data.recycle()
        }
    }
}
