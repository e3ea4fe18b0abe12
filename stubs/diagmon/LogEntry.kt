// Stands in for the vendor diagnostics SDK's queued log: its type, time and body.
package diagmon

class LogEntry(@JvmField val type: Int, @JvmField val timestamp: Long, @JvmField val body: String?)
