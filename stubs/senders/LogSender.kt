// Stands in for the vendor analytics SDK's log sender. There is no analytics service here, so a
// log goes to the device log.
package senders

import android.util.Log

class LogSender : Sender {
    fun send(timestamp: Long, trackingId: String?, type: String, body: String?) {
        Log.d("SamsungAnalytics", "[$trackingId] $type@$timestamp: $body")
    }
}
