/*
 * One accessibility delegate whose integer kind chooses the behaviour and the type that target is
 * cast to, so a kind paired with the wrong target throws ClassCastException. Most kinds only set a
 * role description from the same string resource, found through the context each target offers.
 * Kind 2 makes a ViewPager report paging state and turns two scroll actions into page moves. Kind
 * 3 reports a button's position in a toggle group, kinds 6 and 7 report checkable state, and kind
 * 8 sets a calendar hint. Any kind with no branch of its own, in node info 4 or above 10, falls
 * through to the ProfilePictureView branch.
 */
package app.phone

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionItemInfoCompat
import androidx.viewpager.widget.ViewPager
import viewholder.ButtonBaseViewHolder
import selection.SelectionWindowAdapter
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.datepicker.MaterialCalendar
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.internal.NavigationMenuItemView
import com.samsung.android.dialtacts.common.contactdetail.view.ProfileCardController
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ProfilePictureView
import app.calls.ui3.GalsaLioFragment

/**
 * Both values are fixed at construction; kind alone decides how target is read in every callback.
 */
class ViewAccessibilityDelegate(@JvmField val kind: Int, @JvmField val target: Any) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfoCompat) {
        when (kind) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val context = target as Context
                info.setRoleDescription(context.getString(2131951783))
                return
            }
            2 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                // The class name is reported as ViewPager, and the node is scrollable only with
                // more than one page.
                info.setClassName("androidx.viewpager.widget.ViewPager")
                val pager = target as ViewPager
                val adapter = pager.adapter
                info.setScrollable(adapter != null && adapter.count > 1)
                // These two action ids are the ones performAccessibilityAction turns into a move
                // to the next (4096) or previous (8192) page, so each is offered only when that
                // move is possible.
                if (pager.canScrollHorizontally(1)) {
                    info.addAction(4096)
                }
                if (pager.canScrollHorizontally(-1)) {
                    info.addAction(8192)
                }
                return
            }

            3 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val toggleGroup = target as MaterialButtonToggleGroup

                // index of v among the visible buttons of the group, or -1
                var res = -1
                if (v is MaterialButton) {
                    var visibleButtonCount = 0;
                    for (i in 0 until toggleGroup.childCount) {
                        if (toggleGroup.getChildAt(i) === v) {
                            res = visibleButtonCount
                            break
                        } else if (toggleGroup.getChildAt(i) is MaterialButton && toggleGroup.getChildAt(i).visibility != View.GONE) {
                            ++visibleButtonCount
                        }
                    }
                }

                val i3 = res
                // Row 0 with span 1, column equal to the visible index with span 1, not a heading,
                // and selected when checked; v must be a MaterialButton here, because it is cast
                // for its checked state.
                val o1 = CollectionItemInfoCompat.obtain(0, 1, i3, 1, false, (v as MaterialButton).isChecked)
                info.setCollectionItemInfo(
                    o1,
                )
                return
            }
            5 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val itemView = target as SelectionWindowAdapter
                val string = itemView.mInflater.context.resources.getString(2131951783)
                info.setRoleDescription(string)
                return
            }

            6 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val imageButton = target as CheckableImageButton
                info.setCheckable(imageButton.isCheckable)
                info.setChecked(imageButton.isChecked)
                return
            }

            7 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val itemView = target as NavigationMenuItemView
                // Null item data makes the item report as not checkable.
                info.setCheckable(itemView.itemData?.isCheckable == true)
                return
            }

            9 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val viewController = target as ProfileCardController
                val context = viewController
                    .context
                // If the controller has no context, null is passed as the role description.
                val resources = context?.resources
                val string = resources?.getString(2131951783)
                info.setRoleDescription(string)
                return
            }

            // Kind 4 (built only by app.tags.TagListAdapter, the older tag screen) moved to
            // ViewAccessibilityDelegateLegacyKinds.kt.

            1 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val holder = target as ButtonBaseViewHolder
                val string = holder.itemView.context.getString(2131951783)
                info.setRoleDescription(string)
                return
            }

            8 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val fragment = target as MaterialCalendar<*>
                // If the calendar's view is not created or the day selector frame is missing, the
                // test is false and the second string is used.
                val res = if (fragment.view?.findViewById<View>(com.samsung.android.dialer.R.id.mtrl_calendar_day_selector_frame)?.visibility == View.VISIBLE) {
                    fragment.getString(2131952653)
                } else {
                    fragment.getString(2131952651)
                }
                // The hint is set on the unwrapped platform node.
                info.unwrap().setHintText(res)
                return
            }

            10 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val fragment = target as GalsaLioFragment
                // Fragment.getResources throws IllegalStateException when the fragment is not
                // attached to a context.
                val fragment_root = fragment.resources
                val res = fragment_root.getString(2131951783)
                info.setRoleDescription(res)
                return
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val view = target as ProfilePictureView
                val resources = view.getResources()
                val string = resources.getString(2131951783)
                info.setRoleDescription(string)
                return
            }
        }
    }

    override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
        when (kind) {
            2 -> {
                super.onInitializeAccessibilityEvent(host, event)
                event.setClassName("androidx.viewpager.widget.ViewPager")
                val pager = target as ViewPager
                val adapter = pager.adapter
                event.setScrollable(adapter != null && adapter.count > 1)
                // For events of type 4096 with an adapter, the count is the page total, and the
                // from and to indices are both the current page.
                if (event.getEventType() == 4096) {
                    val adapter = pager.adapter
                    if (adapter != null) {
                        event.setItemCount(adapter.count)
                        event.setFromIndex(pager.currentItem)
                        event.setToIndex(pager.currentItem)
                    }
                }
            }

            6 -> {
                super.onInitializeAccessibilityEvent(host, event)
                val imageButton = target as CheckableImageButton
                event.setChecked(imageButton.isChecked)
            }

            else -> {
                super.onInitializeAccessibilityEvent(host, event)
            }
        }
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        return when (kind) {
            2 -> {
                // Other handlers go first; the pager moves only when super did not handle the
                // action, and it returns false when the page in that direction does not exist.
                var res = super.performAccessibilityAction(host, action, args)
                if (!res) {
                    val pager = target as ViewPager
                    if (action == 4096 && pager.canScrollHorizontally(1)) {
                        pager.setCurrentItem(pager.currentItem + 1)
                        res = true
                    } else if (action == 8192 && pager.canScrollHorizontally(-1)) {
                        pager.setCurrentItem(pager.currentItem - 1)
                        res = true
                    } else {
                        res = false
                    }
                }
                res

            }

            else -> {
                // Every other kind keeps the default action handling.
                super.performAccessibilityAction(host, action, args)
            }
        }
    }

}
