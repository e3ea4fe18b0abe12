// Stands in for the vendor DiagMon SDK (device diagnostics logging through the DiagMon agent):
// its log, written to android.util.Log under the SDK tag with the package and service id that
// init gave.
package diagmon

import android.content.Context
import android.util.Log
import diagmontag.LogTag

object CallDateFormatter {

    @JvmField
    var prefix = ""

    /** Later messages name the app's package and the DiagMon service id. */
    @JvmStatic
    fun init(context: Context, serviceId: String) {
        prefix = "[" + context.packageName + "][" + serviceId + "] "
    }

    @JvmStatic
    fun debug(message: String) {
        Log.d(LogTag.TAG, prefix + message)
    }

    @JvmStatic
    fun warn(message: String) {
        Log.w(LogTag.TAG, prefix + message)
    }

    @JvmStatic
    fun error(message: String) {
        Log.e(LogTag.TAG, prefix + message)
    }
}
