package app.flow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calls.ui.SectionListAdapter
import com.samsung.android.dialer.R
import com.samsung.android.dialer.main.view.PermissionActivity
import contacts.permission.PermissionSuccess
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of a screen's state flow; [kind] picks the handling and [payload] is the object it works on.
 *
 * Kind 3: the permission screen (app.dialer.ui.PermissionActivityCoroutine). Each PermissionSuccess the
 * view model publishes puts its permission descriptions into the activity's list (recycler_view_2), as a
 * vertical list shown by SectionListAdapter's permission mode. A null value leaves the list as it is.
 */
class FlowBuilder(
    val kind: Int,
    val payload: Any?
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            3 -> {
                val success = value as PermissionSuccess? ?: return
                val activity = payload as PermissionActivity
                val recyclerView = activity.findViewById<RecyclerView>(R.id.recycler_view_2)!!
                // Each new state gets a new adapter: the list is rebuilt as a whole, never patched.
                recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                recyclerView.adapter = SectionListAdapter(success.permissionDescriptions)
                activity.onListReady()
            }
            else -> throw IllegalStateException("FlowBuilder kind $kind")
        }
    }
}
