package app.callhistory

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import backup.BackupHelper
import app.text.DebugLog
import app.dialer.presenter.DialpadPresenter
import app.dialpad.DialpadMenu
import com.samsung.android.dialer.R

// MenuActionHandler kind 2 (a BackupHelper holding the dialpad presenter) is constructed by nothing here; its three
// branches (create, prepare, item selected) stand here unchanged, out of the build.
internal class MenuActionHandlerLegacyKinds(val kind: Int, val owner: Any) {
    fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        when (kind) {
            2 -> {
                inflater.inflate(R.menu.menu_dialtacts, menu)
                (((owner as BackupHelper).oldPresenter as DialpadPresenter).createMenu(menu) as DialpadMenu).refresh()
            }
        }
    }

    fun onPrepareMenu(menu: Menu) {
        when (kind) {
            2 -> {
                val presenter = (owner as BackupHelper).oldPresenter as DialpadPresenter
                presenter.menuHelper?.update()
            }
        }
    }

    fun onMenuItemSelected(item: MenuItem): Boolean {
        when (kind) {
            2 -> {
                val helper = owner as BackupHelper
                val handled = (helper.oldPresenter as DialpadPresenter).onMenuItemClick(item.itemId, helper.secondary as Toolbar)
                DebugLog.logFlag("onMenuItemSelected : ", "FloatingDialpadToolBarViewManager", handled)
                return handled
            }
        }
        return false
    }
}
