package app.ui.dividerbutton

import android.content.Context
import android.os.Parcelable

import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout

import s.d0_2
import s.l_2
import s.n_2
import s.x_2

class DividerMenuPresenter : x_2 {

    @JvmField
    var updating = false
    /**
     * Must be assigned before b() is called while updating is false, or lateinit access throws.
     */
    lateinit var menuView: DividerButtonLayout

    override fun b(cleared: Boolean) {
        // Calls made while updating is true are dropped, so menuView is not touched in the middle
        // of an update.
        if (updating) return
        if (cleared) menuView.b() else menuView.d()
    }

    override fun c(menu: l_2?, closing: Boolean) = Unit

    override fun d(): Boolean = false

    override fun e(subMenu: d0_2): Boolean = false

    override fun getId(): Int = 0

    override fun h(parcelable: Parcelable?) = Unit

    override fun j(menu: l_2?, item: n_2): Boolean = false

    override fun k(): Parcelable? = null

    override fun l(context: Context, menu: l_2?) = Unit

    override fun m(menu: l_2?, item: n_2?): Boolean = false
}
