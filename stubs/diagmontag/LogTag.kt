// Stands in for the vendor DiagMon SDK (device diagnostics logging through the DiagMon agent):
// the tag its messages are logged under.
package diagmontag

object LogTag {
    const val TAG = "DIAGMON_SDK"
}
