/*
 * Computes the background slots a floating toolbar draws behind its parts. The start_first slot
 * holds the navigation button, or the custom view when there is no navigation button. The
 * start_second slot holds the custom view when both exist. The end_first slot holds the menu.
 * Inset rects come from dimension resources read once at construction. getItems takes its views
 * from FloatingToolbarLayout.J(toolbar) when K0 is true and from the layout's Toolbar otherwise,
 * then may log the result. The private extensions at the end locate the navigation button and the
 * menu view inside an AndroidX Toolbar.
 */
package app.blur2

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.appcompat.view.menu.ActionMenuItemView
import app.debug.FloatingDebugLog
import appbarlog.AppBarFeature
import androidx.appcompat.widget.Toolbar.LayoutParams as ToolbarLayoutParams
import androidx.appcompat.widget.viewType
import com.bumptech.glide.c_2
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.google.protobuf.b2_2
import com.samsung.android.dialer.R

/**
 * The dimensions are read when the provider is built and are not refreshed by getItems; the vars
 * can be reassigned later.
 */
open class FloatingToolbarSlotProvider(
    val toolbar: FloatingToolbarLayout,
) : FloatingItemsProvider {
    val context: Context = toolbar.context
    var menuTextStartInset = context.resources
        .getDimensionPixelSize(R.dimen.sesl_projection_bg_text_menu_start_padding_inset)
    var menuIconStartInset = context.resources
        .getDimensionPixelSize(R.dimen.sesl_projection_bg_icon_menu_start_padding_inset)
    var menuEndInset = context.resources
        .getDimensionPixelSize(R.dimen.sesl_projection_bg_menu_end_padding_inset)

    init {
        // Looked up but not stored.
        context.resources
            .getDimensionPixelSize(R.dimen.sesl_projection_bg_text_menu_end_padding_inset)
    }

    var moreIconStartInset = context.resources
        .getDimensionPixelSize(R.dimen.sesl_projection_bg_menu_more_icon_start_padding_inset)
    var moreIconEndInset = context.resources
        .getDimensionPixelSize(R.dimen.sesl_projection_bg_menu_more_icon_end_padding_inset)
    var navUpStartPadding = context.resources
        .getDimensionPixelSize(R.dimen.sesl_projection_bg_navup_start_padding)
    var toolbarComponentHeight = context.resources
        .getDimensionPixelSize(R.dimen.sesl_projection_bg_toolbar_component_height)
    var singleCustomMenuIconDelta = context.resources
        .getDimensionPixelSize(R.dimen.sesl_projection_bg_single_custom_menu_icon_item_delta)

    override fun getItems(): List<FloatingBackgroundSlot> {
        val animator = toolbar
        val isActionMode = animator.K0
        // The nav view counts only while it has a parent. In the K0 branch it must also be
        // VISIBLE.
        var nav = if (isActionMode) {
            (FloatingToolbarLayout.J(animator))?.u?.takeIf { it.visibility == View.VISIBLE && it.parent != null }
        } else {
            (animator.toolbar)?.navButtonView?.takeIf { it.parent != null }
        }
        // In a toolbar, the custom view is the first child whose layout params have view type 0.
        val custom: View? = if (isActionMode) (FloatingToolbarLayout.J(animator))?.v else run {
            val toolbar = animator.toolbar
            var found: View? = null
            if (toolbar != null) {
                // The cast needs each child's layout params to be Toolbar.LayoutParams.
                for (viewIndex in 0 until toolbar.childCount) {
                    val child = toolbar.getChildAt(viewIndex)
                    if ((child.layoutParams as ToolbarLayoutParams).viewType == 0) {
                        found = child
                        break
                    }
                }
            }
            found
        }
        val isActionMode2 = animator.K0
        // A menu with no children counts as absent, so no end slot is made.
        var menu = (if (isActionMode2) (FloatingToolbarLayout.J(animator))?.c else (animator.toolbar)?.a)?.takeIf { it.childCount != 0 }
        val slots = ArrayList<FloatingBackgroundSlot>()

        // nav takes the first slot when present. custom fills it only without nav, and then gets
        // an empty inset.
        val startView = nav ?: custom
        if (startView != null) {
            val navRect: Rect? = if (nav != null) {
                // This centres a band of toolbarComponentHeight inside the nav view. For example,
                // height 56 and component height 40 give 8 at top and bottom. Integer division
                // rounds toward zero, and a view shorter than the band gives a negative value.
                val docked = (nav.height - toolbarComponentHeight) / 2
                Rect(navUpStartPadding, docked, 0, docked)
            } else {
                null
            }
            slots += FloatingBackgroundSlot(
                id = "start_first",
                views = listOf(startView),
                inset = navRect ?: Rect(),
            )
        }
        // custom gets its own slot, with no inset, only when nav already holds the first one.
        if (nav != null && custom != null) {
            slots += FloatingBackgroundSlot(
                id = "start_second",
                views = listOf(custom),
            )
        }
        if (menu != null) {
            var menuRect: Rect? = null
            if (menu.childCount > 0) {
                val firstChild = menu.getChildAt(0)
                val lastChild = menu.getChildAt(menu.childCount - 1)
                val textOnlyStart = firstChild is ActionMenuItemView && firstChild.i()
                val textOnlyEnd = lastChild is ActionMenuItemView && lastChild.i()
                val docked = (menu.height - toolbarComponentHeight) / 2
                // A lone child with a reserved overflow slot gets the more-icon inset. Otherwise a
                // first item that shows text gets the text inset, and anything else gets the icon
                // inset. For example, two items whose first shows a title give menuTextStartInset.
                val startInset: Int = if (menu.childCount == 1 && menu.u()) {
                    moreIconStartInset
                } else if (textOnlyStart) {
                    menuTextStartInset
                } else {
                    menuIconStartInset
                }
                // The end inset is moreIconEndInset when overflow is reserved. Otherwise it is
                // menuEndInset, whether or not the last item shows text.
                val endInset: Int =
                    if (menu.u()) moreIconEndInset else if (textOnlyEnd) menuEndInset else menuEndInset
                var startInsetD = startInset
                var endInsetD = endInset
                // For example, a single child that is not an ActionMenuItemView, exactly
                // toolbarComponentHeight wide, with no overflow slot, widens both side insets by
                // singleCustomMenuIconDelta.
                if (menu.childCount == 1 && !menu.u() && menu.getChildAt(0).width == toolbarComponentHeight && menu.getChildAt(0) !is ActionMenuItemView) {
                    startInsetD += singleCustomMenuIconDelta
                    endInsetD += singleCustomMenuIconDelta
                }
                menuRect = Rect(startInsetD, docked, endInsetD, docked)
            }
            slots += FloatingBackgroundSlot(
                id = "end_first",
                views = listOf(menu),
                inset = menuRect ?: Rect(),
            )
        }

        // Debug dump of the computed slots.
        val feature = AppBarFeature.FLOATING_SLOT
        // The dump string is built only when b2_2.y returns true for FLOATING_SLOT, so the normal
        // path does no string work.
        if (b2_2.y(feature)) {
            FloatingDebugLog.log(toolbar, buildString {
                append("[${feature.tag()}] ")
                val navInsetDebug = nav?.run { height - toolbarComponentHeight }
                val menuInsetDebug =
                    menu?.run { height - toolbarComponentHeight }
                // This warns when nav or menu is shorter than toolbarComponentHeight, which is the
                // same case that gives negative vertical insets above.
                val anyError = listOfNotNull(navInsetDebug, menuInsetDebug).any { it < 0 }
                append("FloatingToolbarSlotProvider.getSlots actionMode=${toolbar.K0} nav=${nav?.let { c_2.P(it) }} custom=${custom?.let { c_2.P(it) }} menu=${menu?.let {
                    c_2.P(it) }} slots=${slots.map { entry -> "${entry.id}:inset=${entry.inset}" }}")
                if (anyError) append(" WARN negative inset (height < floatingComponentHeight=$toolbarComponentHeight)")
            })
        }

        // The slots come back in start-to-end order. The list may be empty when there is no nav,
        // no custom view and no menu.
        return slots
    }
}

// The provider names a slot's reference views `views`; this builds the FloatingBackgroundSlot under that name.
// (The inset is typed Rect? only to keep this signature apart from the class's own constructor; null means none.)
private fun FloatingBackgroundSlot(id: String, views: List<View>, inset: Rect? = null): FloatingBackgroundSlot =
    FloatingBackgroundSlot(id = id, referenceViews = views, inset = inset ?: Rect())

// The SESL Toolbar fork's members the provider reads, on AndroidX's Toolbar (file-private):
// navButtonView = the image button showing the navigation icon (AndroidX keeps mNavButtonView private), or null;
// a = the toolbar's menu view (its ActionMenuView child, private mMenuView in AndroidX), or null.
private val androidx.appcompat.widget.Toolbar.navButtonView: View?
    get() {
        // The button is matched by identity against the current navigation icon. With no icon the
        // result is null. Otherwise the first ImageButton holding that same drawable object is
        // returned.
        val icon = navigationIcon ?: return null
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is android.widget.ImageButton && child.drawable === icon) return child
        }
        return null
    }

private val androidx.appcompat.widget.Toolbar.a: android.view.ViewGroup?
    get() {
        // This returns the first ActionMenuView child, or null when the toolbar has none.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is androidx.appcompat.widget.ActionMenuView) return child
        }
        return null
    }

// u() = the menu keeps a slot for its overflow button (ActionMenuView.isOverflowReserved); false for other views.
private fun android.view.ViewGroup.u(): Boolean =
    (this as? androidx.appcompat.widget.ActionMenuView)?.isOverflowReserved == true

// i() = the item shows its title (ActionMenuItemView.hasText), which the provider reads as a text-only item.
private fun ActionMenuItemView.i(): Boolean = hasText()
