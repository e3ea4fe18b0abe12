/*
 * Returns the object picked by kind, evaluated anew on each invoke() with nothing cached here.
 * Kinds 12 and 13 make the same CloudBackupHelper.getInstance() call, and every kind not listed
 * gets the common preference model.
 */
package app.recents.widget

import app.calllog.CallLogCallTypes
import diagmonlogging.CloudBackupHelper
import coverscreen.CoverScreenWidgetUtils
import com.samsung.android.dialer.backup.CallLogBNRClientImpl

// ServiceLazyInit's kinds that no ServiceLazyInit(n) constructs (0, 3, 12, 13, 19, 28 and the rest): moved unchanged.
internal class ServiceLazyInitLegacyKinds(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> CallLogCallTypes.create()
        3 -> CoverScreenWidgetUtils.create()
        12 -> CloudBackupHelper.getInstance()
        13 -> CloudBackupHelper.getInstance()
        19 -> app.Logger2.getAppLocale()
        28 -> CallLogBNRClientImpl.provideRecentSearchModel()
        else -> CallLogBNRClientImpl.provideCommonPreferenceModel()
    }
}
