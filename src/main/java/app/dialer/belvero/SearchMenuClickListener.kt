/*
 * Handles clicks on the search host's toolbar controls, with action choosing the behavior. Action
 * 0 sends a screen log only outside search mode, 1 logs and runs the host's back handling, and 2
 * sets the settings dialog visibility from voice search support. Any other value opens the
 * recent-search options popup, which is kept in owner.dialogPresenter, hides its settings item in
 * two-pane mode and gets a fixed position in single-pane mode. A shared BooleanRef links the item
 * click listener to the dismiss listener, so choosing an item stops the dismiss listener from
 * acting on the search field.
 */
package app.dialer.belvero

import android.view.View
import app.SaLogger
import app.ui2.InputMethodUtils
import app.ui2.DisplayUtils
import com.samsung.android.dialer.R
import kotlin.jvm.internal.Ref
import androidx.appcompat.view.SupportMenuInflater
import android.view.MenuItem
import app.animation.PopupHelperListener
import menu.PopupHelper
import popup.PopupMenuCompat

class SearchMenuClickListener(val owner: BelveRoTabHostFragment, val action: Int) : View.OnClickListener {

    override fun onClick(anchor: View) {
        when (action) {
            0 -> {
                if (!owner.belveRoPresenter.searchStatus.isSearchMode) {
                    SaLogger.sendScreenLog("104", "1505")
                }
                return
            }
            1 -> {
                SaLogger.sendScreenLog("104", "1206")
                owner.handleBackPress()
                return
            }
            2 -> {
                owner.searchListener.settingsHandler.setDialogVisible(owner.searchView.supportHoneyVoiceSearch)
                return
            }
            else -> {
                // Build and show the recent search options popup menu
                val context = owner.requireContext()
                val dialogPresenter = PopupMenuCompat(context, anchor)
                // The popup is stored on the host so the dismiss listener can clear it, but only
                // while the host still holds this popup.
                owner.dialogPresenter = dialogPresenter

                val menuParams = dialogPresenter.popupPresenter
                menuParams.dropDownGravity = 8388613

                val inflater = SupportMenuInflater(context)
                val menu = dialogPresenter.menu
                inflater.inflate(R.menu.recent_search_options, menu)

                val settingsItem = menu.findItem(R.id.menu_settings)
                if (settingsItem != null) {
                    settingsItem.isVisible = !owner.belveRoPresenter.twoPaneState.isEnabled
                }

                val searchText = owner.searchView.autoCompleteTextView
                // This is read before the popup is shown and is passed to the dismiss listener as
                // its refocusSearch flag.
                val reopenIme = InputMethodUtils.isInputMethodShown(owner.searchView)
                // The flag starts false. SearchMenuItemClick sets it when an item is chosen, and
                // the dismiss listener reads it afterwards.
                val dismissHandled = Ref.BooleanRef()

                dialogPresenter.dismissListener = SearchPopupDismissListener(owner, dialogPresenter, reopenIme, dismissHandled, searchText)
                dialogPresenter.itemClickListener = SearchMenuItemClick(dismissHandled, owner)

                if (menuParams != null) {
                    menuParams.overlapAnchor = true
                }

                if (!owner.isTwoPane) {
                    // tabWidth is minus 8 dp converted to pixels and is used only as the vertical
                    // offset. The horizontal offset is 0 in both layout directions.
                    val tabWidth = -DisplayUtils.dpToPx(8)
                    if (anchor.layoutDirection == 1) {
                        dialogPresenter.horizontalOffset = 0
                    } else {
                        dialogPresenter.horizontalOffset = 0
                    }
                    dialogPresenter.verticalOffset = tabWidth

                    if (menuParams != null) {
                        menuParams.fixedPosition = true
                    }

                    // Position 3 is used when layoutDirection is 1, and 4 otherwise. In the
                    // mapping below these select the bottom-left and bottom-right animations, so
                    // the other branches are not reached from here.
                    val gravityMode = if (anchor.layoutDirection == 1) 3 else 4
                    if (menuParams != null) {
                        menuParams.popupPosition = gravityMode
                        val popup = menuParams.popup
                        if (popup is PopupHelper.Popup) {
                            // The position is set on both the presenter and its popup, and the
                            // popup's animation style is then picked to match it.
                            popup.popupPosition = gravityMode
                            val popupWindow = popup
                            if (popupWindow != null) {
                                when (gravityMode) {
                                    1 -> popupWindow.animationStyle = R.style.Base_Animation_AppCompat_MenuPopup_TopLeft
                                    2 -> popupWindow.animationStyle = R.style.Base_Animation_AppCompat_MenuPopup_TopRight
                                    3 -> popupWindow.animationStyle = R.style.Base_Animation_AppCompat_MenuPopup_BottomLeft
                                    4 -> popupWindow.animationStyle = R.style.Base_Animation_AppCompat_MenuPopup_BottomRight
                                    5 -> popupWindow.animationStyle = R.style.Base_Animation_AppCompat_MenuPopup_TopCenter
                                    6 -> popupWindow.animationStyle = R.style.Base_Animation_AppCompat_MenuPopup_BottomCenter
                                }
                            }
                        }
                    }
                }

                dialogPresenter.show()
                return
            }
        }
    }
}

/**
 * The recent-search menu's item click (the fork's listener kind 8): marks the click as handled, so
 * the dismiss listener does not hand focus back to the search text, and lets the host handle the
 * item as an options item (settings opens the search settings). Read from the sibling
 * belvero.ui handler and the host's onOptionsItemSelected.
 */
private class SearchMenuItemClick(
    val dismissHandled: Ref.BooleanRef,
    val owner: BelveRoTabHostFragment
) : PopupHelperListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        dismissHandled.element = true
        // The host's onOptionsItemSelected result becomes the click's result. The flag is already
        // set at this point, whether or not the host handles the item.
        return owner.onOptionsItemSelected(item)
    }
}
