package app.callhistory

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.accessibility3.ItemClickCallback
import app.dialogs2.SimSelectionDialogFragment
import app.views.VoicemailPlayerView
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout
import recentcalls.widget.settings.ShapeAdapter

/**
 * Click listener shared by many views (merged classes): [kind] picks the handling, [target] is the
 * object that set it up and [payload] the item or view the click is about. Used on a dialog's list,
 * the row index comes in as which.
 */
class ClickDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : View.OnClickListener, DialogInterface.OnClickListener {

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

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (kind) {
            16 -> {
                // The SIM rows of the video call SIM choice: row 0 is SIM 1, any other row SIM 2.
                // The chosen slot is stored in the call data and the video call is placed through
                // that SIM's video call handler.
                val fragment = target as SimSelectionDialogFragment
                val slot = if (which == 0) 0 else 1
                val data = fragment.data
                data.simSlot = slot
                data.selectedSlot = slot
                fragment.selectedSlot = slot
                val handler = if (slot == 0) fragment.sim1Item else fragment.sim2Item
                handler?.onClickVtButton(data, handler)
                // The dialog is dismissed on every slot path.
                dialogInterface.dismiss()
            }
        }
    }
}
