/*
 * Issues raw binder transaction 13 on the agent's service, sending only the interface token and a
 * callback. It returns once the reply carries no exception.
 */
package com.samsung.android.stella.sdk

import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException

internal object LinkedGameStatesTransport {
    private const val TRANSACTION_ID = 13

    @Throws(RemoteException::class)
    fun request(binder: IBinder, callback: IStellaCallback) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()

        try {
            data.writeInterfaceToken("com.samsung.android.stella.sdk.IStellaService")
            data.writeStrongInterface(callback)

            // transact returns false when the remote side does not handle this code, and that
            // result becomes UnsupportedOperationException.
            val didTransact = binder.transact(TRANSACTION_ID, data, reply, 0)
            if (!didTransact) {
                throw UnsupportedOperationException("Agent does not support linked game states")
            }
            reply.readException()
        } finally {
            reply.recycle()
            data.recycle()
        }
    }
}
