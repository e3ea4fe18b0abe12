// Stands in for the vendor DiagMon SDK (device diagnostics logging through the DiagMon agent):
// the user's agreement to diagnostics collection, as its value ("Y" or "D") and whether the
// value was accepted.
package diagmonlogging

class Agreement {
    @JvmField
    var value: String = ""

    @JvmField
    var accepted: Boolean = false
}
