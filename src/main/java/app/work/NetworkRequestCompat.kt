/*
 * Wraps a possibly null NetworkRequest so that equality, hashing and text form all follow the
 * wrapped value.
 */
package app.work

import android.net.NetworkRequest
import androidx.work.Logger

internal class NetworkRequestCompat(wrapped: NetworkRequest?) {
    @JvmField
    val wrapped: Any? = wrapped

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is NetworkRequestCompat) {
            return false
        } else if (wrapped != other.wrapped) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Null hashes to 0, so two wrappers around null, which equals treats as equal, also hash
        // alike.
        return wrapped?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "NetworkRequestCompat(wrapped=" + wrapped + ')'
    }

    companion object {
        @JvmField
        val TAG: String =
            Logger.tagWithPrefix("NetworkRequestCompat")
    }
}
