package app.dialer.dialog

import android.animation.ValueAnimator
import androidx.appcompat.app.AppCompatActivity
import activity.PostDrawExecutor
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import app.common.FloatingFeatureUtil
import app.Logger2
import app.calllog.picker.CallLogPickerSelectionManager
import app.dialer.belvero.FloatingLayoutRunnable
import app.dialer.belvero.BelveRoFragment
import app.dispatch.SchedulerSetup
import app.ui2.CustomHeaderHelper
import app.ui2.InputMethodUtils
import channels.BufferChannel
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.belveRo.activity.CoverScreenBelveRoActivity
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView
import contactlist.empty.ContactListEmptyViewHelper
import welnetix.WelnetixContextHolder as CoverScreenState
import java.io.ByteArrayInputStream
import stream.StreamUtils
import swipe.SwipeCommonHelper
/**
 * Runnable whose kind picks both the type target is cast to and the action; a target of another
 * type throws ClassCastException, and any kind outside 0 to 28 treats target as a
 * CoordinatorLayout. The kinds nothing constructs (4-6, 8, 10, 12, 14, 15, 18, 19, 21-23, 26)
 * stand in TaskDispatcherLegacyKinds.kt, out of the build; here they fall to else.
 * Kind 0 (the spam-filter tip popup) is constructed by nothing either and stands there too.
 * Kind 16 (the barcode view refresh, posted only by OrientationChangeListener's type 1, itself moved aside) stands there too.
 * Kind 9 (dismissing SelectPreferredSimDialogFragment, which nothing constructs) stands there too.
 */
class TaskDispatcher(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (this.kind) {
            1 -> {
                val helper = this.target as SwipeCommonHelper
                helper.swiped = false
            }

            2 -> {
                val channel = this.target as BufferChannel
                channel.emit(true)
            }

            3 -> {
                val view = this.target as NestedScrollView
                view.invalidate()
            }

            7 -> {
                val postDrawExecutor = this.target as PostDrawExecutor
                val pendingRunnable = postDrawExecutor.pending
                // The pending runnable runs once and is then cleared; if it throws, it stays set.
                if (pendingRunnable != null) {
                    pendingRunnable.run()
                    postDrawExecutor.pending = null
                }
            }

            11 -> {
                val helper = this.target as CustomHeaderHelper
                helper.refreshExclusionZone()
            }

            13 -> {
                StreamUtils.close(this.target as ByteArrayInputStream)
            }

            17 -> {
                val cardView = this.target as CommunicationCardView
                cardView.popupWindow?.let {
                    // Offsets are recomputed only while the popup is showing.
                    if (!it.popupWindow.isShowing) return@let
                    val addressView = it.dropDownView
                    // With a drop-down view 100 px tall and the dimension at 8 px, the offset is
                    // 108; without a drop-down view it is 0.
                    val verticalOffset = addressView?.measuredHeight?.plus(cardView.cardContext.resources.getDimensionPixelSize(R.dimen.contact_detail_list_popup_vertical_offset)) ?: 0
                    val rootLocation = IntArray(2)
                    it.anchorView?.rootView?.getLocationOnScreen(rootLocation)
                    val popupTop = rootLocation[1] - it.rootOffset()
                    val addressLocation = IntArray(2)
                    it.dropDownView?.getLocationOnScreen(addressLocation)
                    // A popup top below the drop-down view's top uses the negated offset, one
                    // above it the positive one, and equal tops use 0.
                    if (popupTop > addressLocation[1]) {
                        it.setVerticalOffset(-verticalOffset)
                    } else if (popupTop < addressLocation[1]) {
                        it.setVerticalOffset(verticalOffset)
                    } else {
                        it.setVerticalOffset(0)
                    }
                    it.show()
                }
            }

            20 -> {
                val emptyViewHelper = this.target as ContactListEmptyViewHelper
                val view = emptyViewHelper.footerView
                // A missing footer or missing layout params only logs; the height is not updated.
                if (view == null) {
                    Logger2.warn("ContactListPhoneEmpty", "mNoContacts == null")
                } else if (view.layoutParams == null) {
                    Logger2.warn("ContactListPhoneEmpty", "mNoContacts.getLayoutParams() == null")
                } else {
                    emptyViewHelper.updateEmptyViewHeight(emptyViewHelper.usableHeight)
                }
            }

            24 -> {
                val manager = this.target as CallLogPickerSelectionManager
                manager.selectionWindow.chipGroup.invalidate()
            }

            25 -> {
                val searchActivity = this.target as CoverScreenBelveRoActivity
                // The listener is cleared only when Welnetix is supported and the cover screen is
                // inactive.
                if (FloatingFeatureUtil.isSupportWelnetix() && !CoverScreenState.isUnavailable(searchActivity.applicationContext)) {
                    CoverScreenState.getInstance().handler = null
                }
            }

            27 -> {
                val searchFragment = this.target as BelveRoFragment
                Logger2.info("BelveRoFragment", "notifyDataSetChangedPost")
                val adapter = searchFragment.adapter
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                    Logger2.info("BelveRoFragment", "notify change (startActionMode)")
                    val layout = searchFragment.bottomLayout
                    if (layout != null) {
                        // Posting queues the layout update behind the change notification sent
                        // above.
                        layout.post(FloatingLayoutRunnable(layout, 0))
                    }
                }
            }

            28 -> {
                val autoCompleteTextView = this.target as AutoCompleteTextView
                // When the input method cannot be shown, it is hidden after a delay.
                if (!InputMethodUtils.showInputMethod(autoCompleteTextView, 1)) {
                    InputMethodUtils.hideSoftInputDelayed(autoCompleteTextView)
                }
            }

            else -> {
                val layout = this.target as CoordinatorLayout
                // 8 is View.GONE.
                layout.visibility = View.GONE
            }
        }
    }
}

/**
 * How far the card's action popup sits from the top of its window (kind 17 subtracts it from the
 * window's screen top): the popup's own vertical offset. A guess from the name and the arithmetic.
 */
private fun app.parcel4.ActionPopupWindow.rootOffset(): Int = verticalOffset
