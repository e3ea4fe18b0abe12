package app.di.factory

import android.content.ComponentName
import android.content.Intent
import androidx.fragment.app.Fragment
import app.Logger2
import app.callhistory.startActivitySafely
import call.history.AttributeIconInfo
import io.reactivex.rxjava3.functions.Consumer

/**
 * Serves one of two roles, picked by the kind:
 * - 2: the error consumer of a change stream (CallLogsProviderDataSource.listenChange); target is
 *   the stream's sink. The error is logged; the stream itself ends with it.
 * - 22: the call history list's navigator (HistoryAdapter); target is the hosting fragment, which
 *   starts the screens a row asks for.
 */
class Mapper(@JvmField val kind: Int, @JvmField val target: Any) : Consumer<Throwable> {

    /**
     * Java callers pass the target first: `new Mapper(sink, 2)`.
     */
    constructor(target: Any, kind: Int) : this(kind, target)

    /** The hosting fragment (kind 22); same object as target. */
    val host: Any
        get() = target

    override fun accept(error: Throwable) {
        when (kind) {
            2 -> Logger2.error("CallLogsProviderDataSource", "listenChange - error: $error")
            else -> Logger2.error(TAG, "kind $kind: $error")
        }
    }

    /**
     * Kind 22: opens the call assist viewer for a row's attribute icon (type 1 = screened call,
     * 0 = RTT call, as AttributeIconInfo is built from the call log), for the call at info.date.
     */
    fun showAttributeInfo(info: AttributeIconInfo) {
        val intent = Intent()
        intent.component = ComponentName(ASSIST_PACKAGE, ASSIST_VIEWER)
        intent.putExtra("callAssistType", if (info.type == 1) 1 else 0)
        intent.putExtra("number", info.number ?: "")
        intent.putExtra("rawNumber", info.number ?: "")
        intent.putExtra("connectTime", info.date)
        (target as Fragment).startActivitySafely(intent)
    }

    companion object {
        private const val TAG = "Mapper"
        private const val ASSIST_PACKAGE = "com.samsung.android.callassistant"
        private const val ASSIST_VIEWER = "com.samsung.android.callassistant.callassistviewer.CallAssistViewerActivity"
    }
}
