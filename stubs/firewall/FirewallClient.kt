package firewall

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri

/*
 * Stands in for the client of Samsung's firewall app (com.sec.android.app.firewall, call and message blocking), the
 * part the call history screen uses: a change listener on the firewall's lists. Type 1 is the block list
 * (content://com.sec.android.app.firewall/black_num, which the screen reads as "vip changed"), type 0 the blocked call
 * logs (content://com.sec.android.app.firewall/blocked_logs). Both providers are the ones the tree already reads
 * (RenlaToDataSource, CallLogUris.blockedLogsUri); the listener is a content observer on that list's URI.
 */
class FirewallClient(private val resolver: ContentResolver) {

    /** Starts telling [observer] about changes to the list of [type] (0 blocked logs, 1 block list). */
    fun registerListener(type: Int, observer: ContentObserver) {
        resolver.registerContentObserver(uriOf(type), true, observer)
    }

    /** Stops telling [observer] about changes; an observer that was never registered is ignored. */
    fun unregisterListener(observer: ContentObserver) {
        resolver.unregisterContentObserver(observer)
    }

    companion object {
        const val TYPE_BLOCKED_LOGS = 0
        const val TYPE_BLOCK_LIST = 1

        private val BLOCKED_LOGS_URI: Uri = Uri.parse("content://com.sec.android.app.firewall/blocked_logs")
        private val BLOCK_LIST_URI: Uri = Uri.parse("content://com.sec.android.app.firewall/black_num")

        fun uriOf(type: Int): Uri = when (type) {
            TYPE_BLOCKED_LOGS -> BLOCKED_LOGS_URI
            TYPE_BLOCK_LIST -> BLOCK_LIST_URI
            else -> throw IllegalArgumentException("no firewall list of type $type")
        }
    }
}
