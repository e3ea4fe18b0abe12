// Stands in for the vendor analytics SDK's sender mode: 0 sends directly, 2 and 3 through the
// analytics agent (3 through its log provider). Set when the tracker is set up; 0 until then.
package senders

object SenderMode {
    @JvmField
    @Volatile
    var type: Int = 0
}
