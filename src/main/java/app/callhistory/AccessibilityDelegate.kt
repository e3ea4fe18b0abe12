package app.callhistory

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.accessibility.ButtonRoleHost
import app.common.AppContextHolder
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
import e.a_2
import x3.b_2
import x3.d_2

/**
 * kind selects the branch, and target must be the type that branch casts to. In c and g, any kind
 * without its own branch falls through to the superclass.
 */
class AccessibilityDelegate(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : w3.b_2() {
    override fun d(
        v: View,
        info: d_2,
    ) {
        // Every branch in d calls onInitializeAccessibilityNodeInfo on this first and adjusts
        // afterwards, so the later writes override those defaults.
        val superDelegate = a
        when (kind) {
            0 -> {
                superDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                info.a.tooltipText = null
                info.m(target as String)
            }
            1 -> {
                superDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                info.h("androidx.viewpager.widget.ViewPager")
                val self = target as ViewPager
                val adapter = self.o
                info.n(adapter != null && adapter.c() > 1)
                // 4096 and 8192 are the platform scroll-forward and scroll-backward action IDs.
                // Each is offered only when the pager can actually move that way.
                if (self.canScrollHorizontally(1)) {
                    info.a(4096)
                }
                if (self.canScrollHorizontally(-1)) {
                    info.a(8192)
                }
            }
            2 -> {
                superDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                // The cancel text is stored under the "viva" extras key, and owner must be a
                // Context.
                info.a.extras.putString(
                    "viva",
                    ((target as ActionHelperCommon).owner as Context).getString(R.string.viva_cancel),
                )
            }
            3 -> {
                superDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                val self = target as ProfilePictureAndSharingCardView
                val profilePictureText = ProfilePictureAndSharingCardView.findPictureTitle(self).text
                info.l(
                    "${profilePictureText}${self.getContext().getString(R.string.comma)} ${self.getContext().getString(R.string.content_type_image)}",
                )
                info.m(if (v.isClickable) self.getContext().getString(R.string.button) else null)
            }
            4 -> {
                superDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                val self = target as CheckableImageButton
                info.a.isCheckable = self.p
                info.a.isChecked = self.o
            }
            5 -> {
                superDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                info.a.isCheckable = (target as NavigationMenuItemView).H
            }
            6 -> {
                superDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                val self = target as ProfilePictureView
                info.l(ProfilePictureView.buildContentDescription(self))
                info.m(null)
                info.h(null)
                info.f(b_2.e)
                info.i(false)
                info.a.tooltipText = null
            }
            7 -> {
                superDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                val self = target as LinearLayout
                // Falls back to the application resources when the view has none.
                val resources = self.resources ?: AppContextHolder.getContext().resources
                info.l(
                    "${resources.getString(R.string.description_profile_card)}${resources.getString(R.string.comma)} ${resources.getString(R.string.content_type_video)}",
                )
            }
            8 -> {
                superDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                val self = target as NavigationRailManager
                info.m(self.context.getString(R.string.button))
                info.a.tooltipText = null
                if (self.isLayoutReady) {
                    info.b(b_2.k)
                } else {
                    info.b(b_2.j)
                }
            }
            9 -> {
                superDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                info.h("android.widget.Button")
                info.m((target as ButtonRoleHost).context.getString(R.string.button))
                info.a.tooltipText = ""
            }
            10 -> {
                superDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                val self = target as ViewPagerAppBarView
                val viewPager = self.viewpager
                if (viewPager != null) {
                    val adapter = viewPager.adapter
                    if (adapter != null && adapter.c() == 1) {
                        val vp = self.viewpager
                        if (vp != null && vp.currentItem == 0) {
                            info.h("")
                        }
                    }
                }
            }
            11 -> {
                superDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                val self = target as TagListAdapter
                // The same b_2.e goes to b in selection mode and to f otherwise, and i gets
                // selectionMode, so each call follows the current mode.
                if (self.selectionMode) {
                    info.b(b_2.e)
                } else {
                    info.f(b_2.e)
                }
                info.i(self.selectionMode)
            }
            12 -> {
                superDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                info.m((target as Context).getString(R.string.button))
            }
            else -> {
                superDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                val self = target as MaterialButtonToggleGroup
                // Stays -1 when v is not a MaterialButton or is not found among the children.
                var buttonIndex = -1
                if (v is MaterialButton) {
                    // Index among the visible MaterialButton children
                    var nonCheckableChildButtonIndex = 0
                    var i = 0
                    val buttonCount = self.childCount
                    while (i < buttonCount) {
                        if (self.getChildAt(i) == v) {
                            buttonIndex = nonCheckableChildButtonIndex
                            break
                        }
                        // Only visible MaterialButton children before v are counted. With children
                        // A, B (GONE) and C, and v = C, the index is 1.
                        if (self.getChildAt(i) is MaterialButton && self.getChildAt(i).visibility != View.GONE) {
                            nonCheckableChildButtonIndex++
                        }
                        i++
                    }
                }
                info.k(
                    a_2.a(
                        (v as MaterialButton).z_2,
                        0,
                        1,
                        buttonIndex,
                        1,
                    ),
                )
            }
        }
    }

    override fun c(
        v: View,
        event: AccessibilityEvent,
    ) {
        when (kind) {
            1 -> {
                super.c(v, event)
                val self = target as ViewPager
                event.className = "androidx.viewpager.widget.ViewPager"
                // Reported as scrollable only when o is non-null and its c() is above 1.
                event.isScrollable = self.o != null && self.o.c() > 1
                // 4096 is the view-scrolled event type. fromIndex and toIndex both carry the
                // current position p.
                if (event.eventType == 4096 && self.o != null) {
                    event.itemCount = self.o!!.c()
                    event.fromIndex = self.p
                    event.toIndex = self.p
                }
            }
            4 -> {
                super.c(v, event)
                event.isChecked = (target as CheckableImageButton).o
            }
            else -> super.c(v, event)
        }
    }

    override fun g(
        host: View,
        action: Int,
        args: Bundle?,
    ): Boolean =
        when (kind) {
            1 -> {
                val self = target as ViewPager
                // The superclass gets the action first, and paging is tried only when it declines.
                if (!super.g(host, action, args)) {
                    // Returns true only when the page actually changes. At the last page forward
                    // returns false, and at the first page backward does.
                    if (action == 4096) {
                        if (self.canScrollHorizontally(1)) {
                            // Moves one page forward from p, and 8192 below moves one page back.
                            self.setCurrentItem(self.p + 1)
                            true
                        } else {
                            false
                        }
                    } else if (action == 8192) {
                        if (self.canScrollHorizontally(-1)) {
                            self.setCurrentItem(self.p - 1)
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
            else -> super.g(host, action, args)
        }
}
