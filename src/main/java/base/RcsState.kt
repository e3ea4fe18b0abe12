package base

import app.Logger2

/**
 * Whether this device carries the IMS RCS stack at all: its provider (the authority
 * com.sec.ims.android.rcs that the IMS data sources query) is installed. Read once, on first use;
 * the RCS models are asked about registration and settings only when this is true.
 */
class RcsState private constructor(@JvmField val enabled: Boolean) {

    companion object {
        private const val RCS_AUTHORITY = "com.sec.ims.android.rcs"

        @JvmStatic
        val instance: RcsState by lazy {
            val provider = try {
                Logger2.getContext().packageManager.resolveContentProvider(RCS_AUTHORITY, 0)
            } catch (e: Exception) {
                Logger2.error("RcsState", "RCS provider lookup failed : $e")
                null
            }
            Logger2.info("RcsState", "RCS stack present : ${provider != null}")
            RcsState(provider != null)
        }
    }
}
