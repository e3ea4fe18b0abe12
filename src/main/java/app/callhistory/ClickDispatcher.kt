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
            4 -> {
                // The Settings button of the permission guide (PermissionUtils.showPermissionGuidePopup):
                // opens the app's permission settings and closes the guide.
                app.ui2.PermissionUtils.openAppPermissionSettings(target as android.app.Activity, false, null, null)
                (payload as androidx.appcompat.app.AlertDialog).dismiss()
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
                // becomes the selected one and every row is bound again to move the mark; the
                // shape is kept in the screen's settings and the preview drawn again with it.
                val adapter = target as ShapeAdapter
                adapter.selectedPosition = (payload as RecyclerView.ViewHolder).adapterPosition
                adapter.notifyDataSetChanged()
                adapter.host.currentSettingsValue = adapter.host.currentSettingsValue.copy(bgShape = adapter.selectedPosition)
                adapter.host.refreshState.value = !adapter.host.refreshState.value
            }
            19 -> {
                // A group row of the preferred-group list (PreferredGroupListAdapter, mode 0): a
                // type-14 group opens the group detail screen with the row's subtitle as its title;
                // the preferred-group dialog is then dismissed for every type.
                val adapter = target as app.view.PreferredGroupListAdapter
                val item = payload as app.contacts.grouplist.GroupListItem
                val position = adapter.items.indexOf(item)
                val host = (adapter.host as app.delegate.ActionHelperCommon).owner as app.view.PreferredGroupFragment
                val groupInfo = item.groupInfo
                if (groupInfo.getGroupType() == 14) {
                    val subtitle = item.subtitle
                    if (subtitle != null) {
                        groupInfo.setTitle(subtitle)
                    }
                    val requestingPackage = host.requireActivity().packageName
                    val intent = Intent("com.samsung.contacts.action.SHOW_GROUP_DETAIL")
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    val bundle = android.os.Bundle()
                    if (requestingPackage != null) {
                        bundle.putString("requesting_package", requestingPackage)
                    }
                    bundle.putParcelable("BaseGroupIno", groupInfo)
                    bundle.putInt("GroupType", groupInfo.getGroupType())
                    intent.putExtra("GroupInfo", bundle)
                    intent.setPackage("com.samsung.android.app.contacts")
                    try {
                        host.launcher.launch(intent)
                    } catch (e: ActivityNotFoundException) {
                        Logger2.warn("PreferredGroupFragment", "No activity found : $e")
                    }
                }
                val fragment = host.requireActivity().supportFragmentManager.findFragmentByTag("PreferredGroupFragment") as app.view.PreferredGroupFragment?
                fragment?.dismiss()
                Logger2.info("PreferredGroupListAdapter", "view clicked, position =$position , title =" + item.title + ", type =" + item.viewType)
            }
            27 -> {
                // A row of the cover screen's dialpad search list: the list's consumer
                // (ActionConsumer kind 21) gets the clicked search item.
                (target as ActionConsumer).accept(payload as dialpad.DialpadSearchViewItem?)
            }
            28 -> {
                // The emergency web link of a 112/119 row in the same list.
                app.dialer.ui2.WidgetListItemViewHolder.onItemClick(
                    target as app.dialer.ui2.WidgetListItemViewHolder,
                    payload as dialpad.DialpadSearchViewItem
                )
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
