package app.callhistory

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.accessibility3.ItemClickCallback
import app.views.VoicemailPlayerView
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout
import recentcalls.widget.settings.ShapeAdapter

/**
 * Click listener shared by many views (merged classes): [kind] picks the handling, [target] is the
 * object that set it up and [payload] the item or view the click is about.
 */
class ClickDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : View.OnClickListener {

    constructor(kind: Int, target: Any?) : this(kind, target, null)

    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                // The "also block numbers" check box of the delete dialog: the click is only
                // announced to accessibility; the box toggles itself.
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
            }
            6, 8, 9 -> {
                // The contact detail cards hand over the intent of the row or icon; the click
                // starts it.
                val intent = payload as Intent
                Logger2.debug("ClickDispatcher", "onHandleIntent : ${intent.action}")
                try {
                    view.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Logger2.error("ClickDispatcher", "ActivityNotFoundException: $e")
                }
            }
            16 -> {
                // A background shape of the recent calls widget settings: the clicked shape
                // becomes the selected one and every row is bound again to move the mark.
                val adapter = target as ShapeAdapter
                adapter.selectedPosition = (payload as RecyclerView.ViewHolder).adapterPosition
                adapter.notifyDataSetChanged()
            }
            22 -> {
                // A category row of the block statistics: the fragment gets the row's position.
                val holder = target as RecyclerView.ViewHolder
                (payload as ItemClickCallback).onItemClick(view, holder.adapterPosition)
            }
            24 -> {
                VoicemailPlayerView.onDeleteClicked(
                    target as VoicemailPlayerView,
                    payload as VoicemailPlayerLayout,
                    view
                )
            }
        }
    }
}
