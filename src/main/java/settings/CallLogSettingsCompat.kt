package settings

import android.content.Context
import android.provider.CallLog

/**
 * Call-log settings the Smart Switch backup/restore service reads.
 */
object CallLogSettingsCompat {

    /**
     * A call-log restore is possible when the call-log provider is there to write to
     * (no setting of its own is known).
     */
    @JvmStatic
    fun isBackupRestoreEnabled(context: Context): Boolean =
        context.packageManager.resolveContentProvider(CallLog.AUTHORITY, 0) != null
}
