package app.calllog

import android.provider.CallLog
import app.calllog4.CallLogViewItem
import app.dialer.types.ListActionData

/**
 * The call types a recents row shows: whether its latest call was a video call and whether it
 * went through Duo (the tachyon connection service). Used by the cover-screen search rows and the
 * recents widget items.
 */
object CallLogCallTypes {

    /** Phone account component of calls placed through Duo. */
    private const val DUO_CONNECTION_SERVICE =
        "com.google.android.apps.tachyon/com.google.android.apps.tachyon.telecom.TachyonTelecomConnectionService"

    /** The row's latest call was a video call (CallLog.Calls.FEATURES_VIDEO set on it). */
    @JvmStatic
    fun isVideoCall(item: CallLogViewItem): Boolean =
        (item.callLogGroup.firstCallLog.features and CallLog.Calls.FEATURES_VIDEO) == CallLog.Calls.FEATURES_VIDEO

    /** The row's call went through Duo: its phone account is the tachyon connection service. */
    @JvmStatic
    fun isDuoCall(listActionData: ListActionData): Boolean =
        DUO_CONNECTION_SERVICE == listActionData.actionData.phoneAccountComponentName
}
