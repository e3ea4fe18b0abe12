package app.ui.dividerbutton

import android.content.Context
import android.os.Parcelable

import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout

import androidx.appcompat.view.menu.SubMenuBuilder as d0_2
import androidx.appcompat.view.menu.MenuBuilder as l_2
import androidx.appcompat.view.menu.MenuItemImpl as n_2
import androidx.appcompat.view.menu.MenuPresenter as x_2
import androidx.appcompat.view.menu.MenuView
import android.view.ViewGroup

class DividerMenuPresenter : x_2 {

    @JvmField
    var updating = false
    /**
     * Must be assigned before updateMenuView() (R8's b()) is called while updating is false, or lateinit access throws.
     */
    lateinit var menuView: DividerButtonLayout

    override fun updateMenuView(cleared: Boolean) {
        // Calls made while updating is true are dropped, so menuView is not touched in the middle
        // of an update.
        if (updating) return
        if (cleared) menuView.b() else menuView.d()
    }

    override fun onCloseMenu(menu: l_2?, closing: Boolean) = Unit

    override fun flagActionItems(): Boolean = false

    override fun onSubMenuSelected(subMenu: d0_2): Boolean = false

    override fun getId(): Int = 0

    override fun onRestoreInstanceState(parcelable: Parcelable?) = Unit

    override fun collapseItemActionView(menu: l_2?, item: n_2): Boolean = false

    override fun onSaveInstanceState(): Parcelable? = null

    override fun initForMenu(context: Context, menu: l_2?) = Unit

    override fun expandItemActionView(menu: l_2?, item: n_2?): Boolean = false

    // The divider buttons are the menu's view (menuView above, updated directly): no MenuView of its own, no callback.
    override fun getMenuView(root: ViewGroup?): MenuView? = null

    override fun setCallback(callback: x_2.Callback?) = Unit
}
