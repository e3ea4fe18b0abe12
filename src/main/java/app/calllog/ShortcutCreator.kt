package app.calllog

import android.net.Uri
import android.util.Pair
import app.dialer.ui3.DialerListView
import app.action.ListActionData

class ShortcutCreator(@JvmField val index: Int, @JvmField val receiver: Any?, @JvmField val payload: Any?, @JvmField val flag: Boolean) : Function1<Any?, Any> {


    override fun invoke(t: Any?): Any {
        when (index) {
            0 -> {
                val presenter = receiver as ActionItem
                val id = payload as ListActionData
                // The pair holds the uri key in first and the Uri in second.
                val spec = t as Pair<String, Uri>
                id.uri = spec.second
                id.uriKey = spec.first
                (presenter.view as DialerListView).handleAction(id, flag)
            }
            // Kind 1 and the default kind are constructed by nothing here: ShortcutCreatorLegacyKinds.kt.
        }
        return Unit
    }
}

/** Kind 0's receiver: the search list's action handler (AppFunctionHandler), whose view is the list. */
private typealias ActionItem = AppFunctionHandler

/*
 * The recording file BackgroundTask kind 21 found for the row: its Uri and its path (the pair's
 * second and first), kept on the action data as recordUri / recordPath.
 */
private var ListActionData.uri: Uri?
    get() = recordUri
    set(value) {
        recordUri = value
    }

private var ListActionData.uriKey: String?
    get() = recordPath
    set(value) {
        recordPath = value
    }

/*
 * BelveRo actions 76/85/86 once the recording file is found: the expanded row of the search list
 * binds its record player with the action data, as calllog.ui CallLogFragment.onListActionSelected
 * does; the flag is its autoPlay. Lists without a tracked row do nothing.
 */
private fun DialerListView.handleAction(data: ListActionData, autoPlay: Boolean) {
    val fragment = this as? app.dialer.belvero.BelveRoFragment ?: return
    val position = fragment.getExpandPosition(data) ?: return
    val layout = fragment.getCallLogItemLayout(position + (fragment.adapter?.headerItems?.size ?: 0)) ?: return
    layout.bindRecordPlayer(data.toCallLogItem(), true, autoPlay)
}
