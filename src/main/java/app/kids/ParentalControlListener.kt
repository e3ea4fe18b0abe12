/*
 * Forwards parental-control changes: each reported restrictions hash is logged, and when it
 * differs from the hash cached on the KidsClientHolder, it is stored there and the channel gets
 * whether a hash is present.
 */
package app.kids

import app.Logger2
import channels.BufferChannel
import com.google.android.gms.kids.f_2

class ParentalControlListener constructor(

    private val dataSource: KidsClientHolder,
    private val callback: BufferChannel,
) : f_2 {
    override fun a(restrictionsHash: Int?) {
        Logger2.info(TAG, "listenParentalControlChange restrictionsHash: $restrictionsHash")
        val holder = dataSource
        // A repeated hash, including a repeated null, emits nothing; a change to null stores null
        // and emits false.
        if (holder.cachedId != restrictionsHash) {
            holder.cachedId = restrictionsHash
            // Emit true if non-null, false otherwise
            val changed = restrictionsHash != null
            callback.emit(changed)
        }
    }

    private companion object {
        private const val TAG = "ParentalControlDataSource"
    }
}
