/*
 * Serves one of two screens' toolbar menus through MenuProvider, with kind choosing both the
 * owner's type and the menu. The host calls onCreateMenu to inflate, onPrepareMenu to set
 * visibility from the owner's state, and onMenuItemSelected to act on a tap. For kind 1, preparing
 * the menu stores the add item on the owner, and a later delete tap hides it, so prepare must run
 * before any tap. Other kinds show delete only when the owner's list has rows, and a tap opens the
 * owner's delete dialog for the call-log timestamps on screen.
 */
package app.callhistory

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import app.SaLogger
import backup.BackupHelper
import app.jallera.JalleRaFragment
import app.text.DebugLog
import app.dialer.presenter.DialpadPresenter
import app.drasanor.DrasaNorFragment
import com.samsung.android.dialer.R

/**
 * The kind selects which owner type is expected: 1 a DrasaNorFragment, anything else a JalleRaFragment
 * (0, a CallHistoryToolbar, and 2, a BackupHelper, are MenuActionHandlerLegacyKinds). A mismatched
 * pair throws ClassCastException on the first callback.
 */
class MenuActionHandler(
    val kind: Int,
    val owner: Any,
) : MenuProvider {

    /**
     * Kind 1 inflates the tag options menu; every other kind inflates the blocked call log menu.
     */
    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        when (kind) {
            1 -> inflater.inflate(R.menu.tag_options, menu)
            // Kind 2 (a BackupHelper owner) is constructed by nothing here: its branch stands in MenuActionHandlerLegacyKinds.kt.
            else -> inflater.inflate(R.menu.calllog_blocked_menu, menu)
        }
    }

    override fun onPrepareMenu(menu: Menu) {
        when (kind) {
            1 -> {
                owner as DrasaNorFragment
                // Saved on each prepare so the delete action can hide the add item later.
                owner.addMenu = menu.findItem(R.id.menu_add)
                // With no tags, delete is hidden and the method returns before touching the add
                // item, which keeps its visibility.
                if (owner.presenter.tagItems.size == 0) {
                    menu.findItem(R.id.menu_delete).isVisible = false
                    return
                }
                // In selection mode neither item is shown again, so the items hidden when deletion
                // started stay hidden.
                if (!owner.isSelectionMode()) {
                    menu.findItem(R.id.menu_delete).isVisible = true
                    menu.findItem(R.id.menu_add).isVisible = true
                }
            }
            // Kind 2 (a BackupHelper owner) is constructed by nothing here: its branch stands in MenuActionHandlerLegacyKinds.kt.
            else -> {
                val deleteItem = menu.findItem(R.id.menu_delete_calllogs)
                val adapter = (owner as JalleRaFragment).jalleRaViewManager
                // An empty adapter hides the delete item.
                deleteItem.isVisible = adapter.adapter.itemCount != 0
            }
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (kind) {
            1 -> {
                owner as DrasaNorFragment
                return when (item.itemId) {
                    R.id.menu_add -> {
                        owner.tagSubject.emit(0)
                        true
                    }
                    R.id.menu_delete -> {
                        // After the screen log, the action mode starts, both items are hidden, the
                        // adapter enters selection mode, and the tag list is refreshed so its rows
                        // redraw in that mode.
                        SaLogger.sendScreenLog("410", "2101")
                        owner.startActionMode2()
                        item.isVisible = false
                        owner.addMenu.isVisible = false
                        owner.drasaNorAdapter.selectionMode = true
                        owner.refreshTagList()
                        true
                    }
                    else -> false
                }
            }
            // Kind 2 (a BackupHelper owner) is constructed by nothing here: its branch stands in MenuActionHandlerLegacyKinds.kt.
            else -> {
                owner as JalleRaFragment
                val callId = item.itemId
                // Other ids return false, so other handlers can take them.
                if (callId != R.id.menu_delete_calllogs) return false

                // For example, ordinal 11 gives "b", and any ordinal outside 10 to 12 sends a null
                // suffix.
                val suffix = when (owner.blockReasonLazy.value.ordinal) {
                    10 -> "a"
                    11 -> "b"
                    12 -> "c"
                    else -> null
                }
                SaLogger.sendDetailLog("116", "1461", suffix)

                // Passes the timestamps of the listed items that pass isCallLog; toSet merges
                // equal timestamps. A null viewManager, adapter or list sends an empty set.
                owner.showDeleteCallLogDialog(
                    owner.viewManager?.adapter?.currentList()
                        ?.filter { it.isCallLog() }
                        ?.map { it.timestamp }
                        ?.toSet()
                        ?: emptySet(),
                    emptySet(),
                    emptyList(),
                    null,
                    false,
                    false,
                    owner.blockReasonLazy.value,
                )
                return true
            }
        }
    }
}
