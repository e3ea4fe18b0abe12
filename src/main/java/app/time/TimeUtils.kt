package app.time

import java.util.TimeZone

/**
 * Time helpers the time data source needs. ensureInitialized reads the device's default time
 * zone once, before the first time data source is built; later calls keep that value.
 */
object TimeUtils {
    @Volatile
    @JvmField
    var timeZone: TimeZone? = null

    @JvmStatic
    fun ensureInitialized() {
        if (timeZone == null) {
            synchronized(this) {
                if (timeZone == null) {
                    timeZone = TimeZone.getDefault()
                }
            }
        }
    }
}
