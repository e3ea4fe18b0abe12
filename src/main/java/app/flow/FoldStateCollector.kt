/*
 * Reacts to each emitted value in one of four ways picked by kind: relaying it into a channel,
 * capturing one value and aborting, filling a permission list screen, or turning window layout
 * info into a fold state pushed to registered receivers. The payload's type depends on kind and is
 * cast on every emit.
 */
package app.flow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import app.channel.AnimationConfig2
import app.Logger2
import contacts.permission.PermissionSuccess
import app.flow.internal.FlowInternals
import app.flow.internal.NoValueException
import foldable.window.FoldableStateHolder
import app.calls.ui.SectionListAdapter
import app.tasks.TaggedRunnable
import com.samsung.android.dialer.main.view.PermissionActivity
import kotlin.jvm.internal.Ref

class FoldStateCollector(
    val kind: Int,
    val payload: Any?
) : AnimationConfig {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Nulls are sent as a marker value.
                val v = value ?: FlowInternals.NoValue
                (payload as AnimationConfig2).channel.emit(v)
                return
            }
            // Stores the value in the shared ref and then throws, so upstream collection stops
            // after its first value. A caller that catches NoValueException can then read that
            // value from the ref.
            1 -> {
                (payload as Ref.ObjectRef<Any?>).element = value
                throw NoValueException(this)
            }
            2 -> {
                val ps = value as PermissionSuccess?
                if (ps is PermissionSuccess) {
                    val items = ps.descriptions
                    val activity = payload as PermissionActivity
                    val recyclerView = activity.findViewById<RecyclerView>(2131362917)
                    recyclerView.layoutManager = LinearLayoutManager(activity, 1, false)
                    recyclerView.adapter = SectionListAdapter(items)
                    activity.onListReady()
                }
                return
            }
            else -> {
                val info = value as WindowLayoutInfo
                val features = info.displayFeatures.map { df ->
                    df is FoldingFeature && df.isSeparating
                }
                val state = payload as FoldableStateHolder
                // enabled is true when at least one folding feature separates the display. An
                // empty feature list leaves it false and logs the fold state.
                state.enabled = features.any { it }
                if (info.displayFeatures.isEmpty()) {
                    Logger2.info("FoldDeviceStateManager", "Folding State : fold")
                } else {
                    val label = if (state.enabled) "half fold" else "unfold"
                    Logger2.info("FoldDeviceStateManager", "Folding State : $label")
                }
                // Each receiver gets the current enabled flag on its activity's UI thread. A
                // receiver whose context has no activity is skipped with a warning.
                for (receiver in state.receiver) {
                    val enabled = state.enabled
                    val activityRunner = receiver.context.getActivity()
                    if (activityRunner != null) {
                        activityRunner.runOnUiThread(TaggedRunnable(receiver, enabled, 6))
                        continue
                    }
                    Logger2.warn("DialpadFragment", "detached already")
                }
                return
            }
        }
    }
}
