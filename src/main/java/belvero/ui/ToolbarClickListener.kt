/*
 * Handles toolbar clicks, with the action code picking what happens. 0 logs a screen event only
 * while the filter is inactive. 1 starts voice search through the list delegate, passing whether
 * the search view supports the vendor voice search. 2 builds and shows the overflow popup menu.
 * Any other code logs and triggers back. For the menu, the click handler and dismiss handler share
 * one BooleanRef, so the dismiss handler can tell whether an item was chosen.
 */
package belvero.ui

import android.view.Gravity
import android.view.View
import app.SaLogger
import app.ui2.InputMethodUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialer.search.activity.BelveRoActivity
import kotlin.jvm.internal.Ref
import menu.CascadingMenuPopup
import menu.MenuBuilder
import menu.MenuPopupPresenter
import popupdismiss.PopupDismissHandler
import popupmenu.PopupMenuHelper
import searchmenu.MenuItemClickHandler
import app.ui2.DisplayUtils
import viewcompat.MenuInflaterCompat

class ToolbarClickListener(
    private val activity: BelveRoActivity,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val presenter = activity.belveRoPresenter
                if (!presenter.filterState().isActive) {
                    SaLogger.sendScreenLog("104", "1505")
                }

            }

            1 -> {
                val dialpad = activity.dialPadController
                val isHoneyVoiceEnabled =
                    activity.searchView.supportHoneyVoiceSearch
                dialpad.listDelegate.setDialogVisible(isHoneyVoiceEnabled)
            }

            2 -> {
                val popupMenu = PopupMenuHelper(activity, view)
                // The casts throw ClassCastException if the helper's presenter or menu are of
                // another type.
                val presenter = popupMenu.popupPresenter as MenuPopupPresenter
                presenter.dropDownGravity = Gravity.END
                val menuInflater = MenuInflaterCompat(activity)
                val menu = popupMenu.menu as MenuBuilder
                menuInflater.inflate(R.menu.recent_search_options, menu)

                val settingsItem = menu.findItem(R.id.menu_settings)
                if (settingsItem != null) {
                    // Settings is hidden while the feature state restricts it.
                    settingsItem.isVisible =
                        !activity.belveRoPresenter.featureState().isSettingsRestricted
                }

                val autoCompleteTextView = activity.searchView.autoCompleteTextView
                // IME visibility is captured when the menu opens, not when an item is clicked.
                val isImeVisible = InputMethodUtils.isImeVisible(activity.searchView)
                val isItemClicked = Ref.BooleanRef()
                popupMenu.onMenuItemClickListener =
                    MenuItemClickHandler(isImeVisible, isItemClicked, autoCompleteTextView, activity)
                popupMenu.onDismissListener = PopupDismissHandler(isItemClicked, activity)

                // The menu is lifted by 8 dp. Both branches set the horizontal offset to 0, so
                // layout direction only changes popupPosition.
                val verticalOffset = -DisplayUtils.dpToPx(8)
                if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    popupMenu.horizontalOffset = 0
                } else {
                    popupMenu.horizontalOffset = 0
                }
                popupMenu.verticalOffset = verticalOffset
                // The position is set on the presenter and also on an already built
                // CascadingMenuPopup, where it picks the animation style. Only 3 or 4 reach the
                // when from here. Example: RTL gives 3, which gives the bottom-left animation.
                presenter.overlapAnchor = true
                presenter.fixedPosition = true

                // 3 and 4 anchor the menu at the bottom-left and bottom-right corner.
                val popupPosition =
                    if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) 3 else 4
                presenter.popupPosition = popupPosition
                val popup = presenter.popup
                if (popup is CascadingMenuPopup) {
                    popup.popupPosition = popupPosition
                    val menuPopupWindow = popup.menuPopupWindow
                    if (menuPopupWindow != null) {
                        when (popupPosition) {
                            1 -> menuPopupWindow.popupWindow.setAnimationStyle(
                                R.style.Base_Animation_AppCompat_MenuPopup_TopLeft
                            )

                            2 -> menuPopupWindow.popupWindow.setAnimationStyle(
                                R.style.Base_Animation_AppCompat_MenuPopup_TopRight
                            )

                            3 -> menuPopupWindow.popupWindow.setAnimationStyle(
                                R.style.Base_Animation_AppCompat_MenuPopup_BottomLeft
                            )

                            4 -> menuPopupWindow.popupWindow.setAnimationStyle(
                                R.style.Base_Animation_AppCompat_MenuPopup_BottomRight
                            )

                            5 -> menuPopupWindow.popupWindow.setAnimationStyle(
                                R.style.Base_Animation_AppCompat_MenuPopup_TopCenter
                            )

                            6 -> menuPopupWindow.popupWindow.setAnimationStyle(
                                R.style.Base_Animation_AppCompat_MenuPopup_BottomCenter
                            )

                            else -> {}
                        }
                    }
                }
                // Shown only after offsets, anchoring and animation are set.
                popupMenu.show()
            }

            else -> {
                // Logs the same screen event as the finishing back path before calling
                // onBackPressed.
                SaLogger.sendScreenLog("104", "1206")
                activity.onBackPressed()
            }
        }
    }

}
