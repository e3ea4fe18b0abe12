// Stands in for the vendor analytics SDK's log sender interface: sends one log (its key/value
// map) and answers the result code.
package senders

interface PropertySender {
    fun sendLog(log: Map<String, String?>): Int
}
