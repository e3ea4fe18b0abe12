package app.ui.dividerbutton

import android.content.Context
import android.os.Parcelable

import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout

import androidx.appcompat.view.menu.SubMenuBuilder
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.MenuView
import android.view.ViewGroup

class DividerMenuPresenter : MenuPresenter {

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

    override fun onCloseMenu(menu: MenuBuilder?, closing: Boolean) = Unit

    override fun flagActionItems(): Boolean = false

    override fun onSubMenuSelected(subMenu: SubMenuBuilder): Boolean = false

    override fun getId(): Int = 0

    override fun onRestoreInstanceState(parcelable: Parcelable?) = Unit

    override fun collapseItemActionView(menu: MenuBuilder?, item: MenuItemImpl): Boolean = false

    override fun onSaveInstanceState(): Parcelable? = null

    override fun initForMenu(context: Context, menu: MenuBuilder?) = Unit

    override fun expandItemActionView(menu: MenuBuilder?, item: MenuItemImpl?): Boolean = false

    // The divider buttons are the menu's view (menuView above, updated directly): no MenuView of its own, no callback.
    override fun getMenuView(root: ViewGroup?): MenuView? = null

    override fun setCallback(callback: MenuPresenter.Callback?) = Unit
}
