package app.tags

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.calllog.picker.CallLogPickerFragment
import androidx.core.view.MenuProvider

/**
 * Mode 0 serves TagManageFragment's menu, and any other mode serves CallLogPickerFragment's. owner
 * is cast to match. Mode 0, which nothing constructs, stands in TagMenuItemListenerLegacyKinds.kt.
 */
class TagMenuItemListener(mode: Int, owner: Fragment) : MenuProvider {
    val mode: Int = mode
    val owner: Fragment = owner

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val itemId = menuItem.itemId
        val result = true
        val owner = this.owner as CallLogPickerFragment

        if (itemId != 2131362988) {
            // In the picker, one item submits the result and the other closes the picker's
            // activity. Any other id returns false.
            return if (itemId != 2131362998) false else {
                val manager = owner.callLogPickerViewManager
                manager.submitResult()
                result
            }
        }

        val manager = owner.callLogPickerViewManager
        val listener = manager.pickerFragment
        listener.requireActivity().finish()
        return result
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(2131689478, menu)
        val pickerFragment = this.owner as CallLogPickerFragment
        val manager = pickerFragment.callLogPickerViewManager
        val rightMenu = menu.findItem(2131362998)
        val leftMenu = menu.findItem(2131362988)
        // The items are kept on the manager so updateMenuItemsVisibility can change them later.
        manager.primaryMenuItem = rightMenu
        manager.secondaryMenuItem = leftMenu
    }

    override fun onPrepareMenu(menu: Menu) {
        val pickerFragment = this.owner as CallLogPickerFragment
        val manager = pickerFragment.callLogPickerViewManager
        manager.updateMenuItemsVisibility()
    }
}
