/*
 * Supplies one AccessibilityDelegateCompat whose behaviour is chosen by the integer kind given at
 * construction, while target holds the object each branch casts and reads. Node-info setup always
 * runs the default fill first and then changes the role, description, class name, actions or
 * checked state for that kind. Event setup adds data only for kinds 1 and 4, and action handling
 * exists only for kind 1. Kind 1 ties the three together: node info offers paging actions only in
 * a direction the pager can move, and performAccessibilityAction carries them out. A target of the
 * wrong type for its kind fails with a ClassCastException on first use.
 */
package app.callhistory

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.Logger2
import app.delegate.ActionHelperCommon
import app.drasanor.TagListAdapter
import navigationrail.NavigationRailManager
import com.google.android.material.appbar.model.view.ViewPagerAppBarView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.internal.NavigationMenuItemView
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.ProfilePictureAndSharingCardView
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ProfilePictureView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionItemInfoCompat

/**
 * kind selects the branch in every override. Any value without its own node-info branch, 9
 * included, falls to the toggle-group handling, so target must then be a
 * MaterialButtonToggleGroup.
 */
class AccessibilityDelegate(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        v: View,
        info: AccessibilityNodeInfoCompat,
    ) {
        when (kind) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                // Tooltip text is cleared after the default fill. The role description comes
                // straight from target, which must be a String for this kind.
                info.unwrap().tooltipText = null
                info.setRoleDescription(target as String)
            }
            1 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                info.setClassName("androidx.viewpager.widget.ViewPager")
                val self = target as ViewPager
                val adapter = self.adapter
                // The node is scrollable only with two or more pages; a null adapter or a single
                // page leaves it false.
                info.setScrollable(adapter != null && adapter.count > 1)
                if (self.canScrollHorizontally(1)) {
                    // 4096 and 8192 are the platform's scroll-forward and scroll-backward action
                    // IDs, and performAccessibilityAction handles the same IDs.
                    info.addAction(4096)
                }
                if (self.canScrollHorizontally(-1)) {
                    info.addAction(8192)
                }
            }
            2 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                // The string is stored under the key "viva" and is looked up through the owner of
                // target, which must be a Context.
                info.unwrap().extras.putString(
                    "viva",
                    ((target as ActionHelperCommon).owner as Context).getString(R.string.viva_cancel),
                )
            }
            3 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val self = target as ProfilePictureAndSharingCardView
                val profilePictureText = ProfilePictureAndSharingCardView.findPictureTitle(self).text
                // The description joins the picture title, the localized comma, a space and the
                // image type label, so a title "Photo" gives "Photo" + comma + " " + image label.
                info.setContentDescription(
                    "${profilePictureText}${self.getContext().getString(R.string.comma)} ${self.getContext().getString(R.string.content_type_image)}",
                )
                // The button role is set only while the host view is clickable; otherwise the role
                // description is set to null.
                info.setRoleDescription(if (v.isClickable) self.getContext().getString(R.string.button) else null)
            }
            4 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val self = target as CheckableImageButton
                // The node's checkable and checked flags mirror the target button, and kind 4's
                // event setup copies isChecked the same way.
                info.unwrap().isCheckable = self.isCheckable
                info.unwrap().isChecked = self.isChecked
            }
            5 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                // A null itemData leaves the node not checkable.
                info.unwrap().isCheckable = (target as NavigationMenuItemView).itemData?.isCheckable ?: false
            }
            6 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val self = target as ProfilePictureView
                // After the built description is set, the role, class name, click action,
                // clickable flag and tooltip are all cleared, so the node carries only that
                // description.
                info.setContentDescription(ProfilePictureView.buildContentDescription(self))
                info.setRoleDescription(null)
                info.setClassName(null)
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                info.setClickable(false)
                info.unwrap().tooltipText = null
            }
            7 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val self = target as LinearLayout
                // Falls back to the application context's resources when the layout returns none.
                val resources = self.resources ?: Logger2.appContext().resources
                info.setContentDescription(
                    "${resources.getString(R.string.description_profile_card)}${resources.getString(R.string.comma)} ${resources.getString(R.string.content_type_video)}",
                )
            }
            8 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val self = target as NavigationRailManager
                info.setRoleDescription(self.context.getString(R.string.button))
                info.unwrap().tooltipText = null
                // When the layout is ready the node offers collapse, and otherwise it offers
                // expand, so exactly one of the two actions is added.
                if (self.isLayoutReady) {
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_COLLAPSE)
                } else {
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_EXPAND)
                }
            }
            10 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val self = target as ViewPagerAppBarView
                val viewPager = self.viewpager
                if (viewPager != null) {
                    val adapter = viewPager.adapter
                    // The class name is blanked only when the adapter has exactly one item and the
                    // pager sits on item 0. In every other case the default class name stays.
                    if (adapter != null && adapter.itemCount == 1) {
                        val vp = self.viewpager
                        if (vp != null && vp.currentItem == 0) {
                            info.setClassName("")
                        }
                    }
                }
            }
            11 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val self = target as TagListAdapter
                // The same AccessibilityNodeInfoCompat.AccessibilityActionCompat.e goes to b in selection mode and to f otherwise, and i gets
                // selectionMode, so each call follows the current mode.
                if (self.selectionMode) {
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                } else {
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                }
                // The clickable flag follows the same selectionMode test as the click action
                // above, so the two always agree.
                info.setClickable(self.selectionMode)
            }
            12 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                info.setRoleDescription((target as Context).getString(R.string.button))
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val self = target as MaterialButtonToggleGroup
                // The index stays -1 when v is not a MaterialButton or is not found among the
                // group's children.
                var buttonIndex = -1
                if (v is MaterialButton) {
                    // Index among the visible MaterialButton children
                    var nonCheckableChildButtonIndex = 0
                    var i = 0
                    val buttonCount = self.childCount
                    while (i < buttonCount) {
                        // v is matched before the count is raised, so v itself is never counted.
                        // For example, the children [visible button, GONE button, plain view, v]
                        // give index 1.
                        if (self.getChildAt(i) == v) {
                            buttonIndex = nonCheckableChildButtonIndex
                            break
                        }
                        if (self.getChildAt(i) is MaterialButton && self.getChildAt(i).visibility != View.GONE) {
                            nonCheckableChildButtonIndex++
                        }
                        i++
                    }
                }
                // Describes a one-row item: row 0 with span 1, column buttonIndex with span 1, not
                // a heading, and selected when the button is checked.
                info.setCollectionItemInfo(
                    CollectionItemInfoCompat.obtain(
                        0,
                        1,
                        buttonIndex,
                        1,
                        false,
                        (v as MaterialButton).isChecked,
                    ),
                )
            }
        }
    }

    override fun onInitializeAccessibilityEvent(
        v: View,
        event: AccessibilityEvent,
    ) {
        when (kind) {
            1 -> {
                super.onInitializeAccessibilityEvent(v, event)
                val self = target as ViewPager
                event.className = "androidx.viewpager.widget.ViewPager"
                event.isScrollable = self.adapter != null && self.adapter!!.count > 1
                // For a scroll event (type 4096) with an adapter, it reports the page count and
                // sets both fromIndex and toIndex to the current page.
                if (event.eventType == 4096 && self.adapter != null) {
                    event.itemCount = self.adapter!!.count
                    event.fromIndex = self.currentItem
                    event.toIndex = self.currentItem
                }
            }
            4 -> {
                super.onInitializeAccessibilityEvent(v, event)
                // Keeps the event's checked state in line with the node info set for kind 4.
                event.isChecked = (target as CheckableImageButton).isChecked
            }
            else -> super.onInitializeAccessibilityEvent(v, event)
        }
    }

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?,
    ): Boolean =
        when (kind) {
            1 -> {
                val self = target as ViewPager
                // The default handling runs first, and a true result from it is returned
                // unchanged. Only when it declines is a scroll action turned into a one-page move.
                // The method returns false at either end of the pager and for any other action.
                if (!super.performAccessibilityAction(host, action, args)) {
                    if (action == 4096) {
                        if (self.canScrollHorizontally(1)) {
                            self.setCurrentItem(self.currentItem + 1)
                            true
                        } else {
                            false
                        }
                    } else if (action == 8192) {
                        if (self.canScrollHorizontally(-1)) {
                            self.setCurrentItem(self.currentItem - 1)
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                } else {
                    true
                }
            }
            else -> super.performAccessibilityAction(host, action, args)
        }
}
