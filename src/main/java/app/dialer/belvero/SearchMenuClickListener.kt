package app.dialer.belvero

import android.view.View
import app.SaLogger
import app.ui2.InputMethodUtils
import app.ui2.DisplayUtils as NodeUtils
import com.samsung.android.dialer.R
import kotlin.jvm.internal.Ref

/**
 * Click handler whose behaviour depends on action: 0, 1 and 2 are fixed actions, and any other
 * value opens the recent search options popup anchored to the clicked view.
 */
class SearchMenuClickListener(val owner: BelveRoTabHostFragment, val action: Int) : View.OnClickListener {

    override fun onClick(anchor: View) {
        when (action) {
            0 -> {
                // The screen log is sent only while search is not active; the click does nothing
                // else.
                if (!owner.belveRoPresenter.searchStatus.isActive) {
                    SaLogger.sendScreenLog("104", "1505")
                }
                return
            }
            1 -> {
                SaLogger.sendScreenLog("104", "1206")
                // The log is sent before the back press is handled, so it is recorded even if
                // handling the back press closes the screen.
                owner.handleBackPress()
                return
            }
            2 -> {
                owner.searchListener.settingsHandler.setDialogVisible(owner.searchView.supportHoneyVoiceSearch)
                return
            }
            else -> {
                // Build and show the recent search options popup menu
                val context = owner.E1()
                val dialogPresenter = jd.d_2(context, anchor)
                // Stored on the owner so that SearchPopupDismissListener can clear it later, but
                // only if it is still this popup.
                owner.dialogPresenter = dialogPresenter

                val menuParams = dialogPresenter.e as s.v_2
                menuParams.f = 8388613

                val inflater = r.k_2(context)
                val menu = dialogPresenter.c as s.l_2
                inflater.inflate(R.menu.recent_search_options, menu)

                val settingsItem = menu.findItem(R.id.menu_settings)
                // The inflated menu may not contain the settings item, so a missing item is
                // skipped.
                if (settingsItem != null) {
                    // Settings is hidden while the two-pane state is enabled.
                    settingsItem.isVisible = !owner.belveRoPresenter.twoPaneState.isEnabled
                }

                val searchText = owner.searchView.getAutoCompleteTextView()
                // Captured before the popup is shown, so the dismiss listener can decide whether
                // to give focus back to the search text.
                val reopenIme = InputMethodUtils.isInputMethodShown(owner.searchView)
                // This flag is shared by both listeners below. The dismiss listener restores focus
                // only while it is still false.
                val dismissHandled = Ref.BooleanRef()

                dialogPresenter.g = SearchPopupDismissListener(owner, dialogPresenter, reopenIme, dismissHandled, searchText)
                dialogPresenter.f = androidx.work.multiprocess.i(8, dismissHandled, owner)

                if (menuParams != null) {
                    menuParams.k = true
                }

                // Offsets and the popup animation are changed only in single-pane mode. Two-pane
                // mode keeps the popup defaults.
                if (!owner.isTwoPane) {
                    // Vertical offset of minus 8 dp.
                    val tabWidth = -NodeUtils.dpToPx(8)
                    if (anchor.layoutDirection == 1) {
                        dialogPresenter.a = 0
                    } else {
                        dialogPresenter.a = 0
                    }
                    dialogPresenter.b = tabWidth

                    if (menuParams != null) {
                        menuParams.l = true
                    }

                    // Of the animation styles below, 3 selects bottom-left and 4 selects
                    // bottom-right. Layout direction 1 chooses 3.
                    val gravityMode = if (anchor.layoutDirection == 1) 3 else 4
                    if (menuParams != null) {
                        menuParams.o = gravityMode
                        val popup = menuParams.i
                        if (popup is s.c0_2) {
                            popup.x = gravityMode
                            val popupWindow = popup.r
                            if (popupWindow != null) {
                                when (gravityMode) {
                                    1 -> popupWindow.K.animationStyle = R.style.Base_Animation_AppCompat_MenuPopup_TopLeft
                                    2 -> popupWindow.K.animationStyle = R.style.Base_Animation_AppCompat_MenuPopup_TopRight
                                    3 -> popupWindow.K.animationStyle = R.style.Base_Animation_AppCompat_MenuPopup_BottomLeft
                                    4 -> popupWindow.K.animationStyle = R.style.Base_Animation_AppCompat_MenuPopup_BottomRight
                                    5 -> popupWindow.K.animationStyle = R.style.Base_Animation_AppCompat_MenuPopup_TopCenter
                                    6 -> popupWindow.K.animationStyle = R.style.Base_Animation_AppCompat_MenuPopup_BottomCenter
                                }
                            }
                        }
                    }
                }

                // Shown only after the listeners and placement are set, so they apply from the
                // first frame.
                dialogPresenter.a()
                return
            }
        }
    }
}
