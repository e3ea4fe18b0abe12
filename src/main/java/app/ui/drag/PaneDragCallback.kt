package app.ui.drag

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.core.math.MathUtils
import com.bumptech.glide.c_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import kotlin.math.abs
import logging.LogUtils.debug as logDebug
import dialer.ui.async.GroupListCallback
import responsive.CallLogItemBinder
import app.regex.StringUtils

class PaneDragCallback(
    val mode: Int,
    val target: Any,
) : c_2() {

    /**
     * Acts only in mode 1. It finds the child at the edge of responsivePaneLayout and passes it,
     * with state, to dragHelper.captureView. A child whose parent is another view is logged and
     * not captured, and a null result does nothing.
     */
    override fun E(state: Int) {
        when (mode) {
            0 -> {}
            1 -> {
                val callLogItemBinder = target as CallLogItemBinder
                val findUserLeaveHintView = callLogItemBinder.paneHelper.findChildAtEdge(callLogItemBinder.responsivePaneLayout)
                if (findUserLeaveHintView != null) {
                    if (findUserLeaveHintView.parent !== callLogItemBinder.responsivePaneLayout) {
                        logDebug(
                            callLogItemBinder,
                            "onEdgeDragStarted: Cannot capture view because it is not a direct child of responsivePaneLayout",
                        )
                    } else {
                        callLogItemBinder.dragHelper.captureView(findUserLeaveHintView, state)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Modes 0 and 2 act only when edgeFlags is 1, and then call s(1) or E(1) only if the
     * behavior's q or U flag is set. Mode 1 ignores the call.
     */
    override fun H(edgeFlags: Int) {
        when (mode) {
            0 -> {
                if (edgeFlags == 1) {
                    val sideSheetBehavior = target as SideSheetBehavior<View>
                    if (sideSheetBehavior.q) {
                        sideSheetBehavior.s(1)
                    }
                }
            }
            2 -> {
                if (edgeFlags == 1) {
                    val bottomSheetBehavior = target as BottomSheetBehavior<View>
                    if (bottomSheetBehavior.U) {
                        bottomSheetBehavior.E(1)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Mode 0 rewrites the margins of the view held in A through a.b0, using changedView's left and
     * right, then passes left to a.j when E is non-empty. Mode 2 passes top to v. Other modes do
     * nothing.
     */
    override fun I(changedView: View, left: Int, top: Int) {
        when (mode) {
            0 -> {
                val sideSheetBehavior = target as SideSheetBehavior<View>
                val view = sideSheetBehavior.A?.get()
                if (view != null) {
                    val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams?
                    if (layoutParams != null) {
                        sideSheetBehavior.a.b0(layoutParams, changedView.left, changedView.right)
                        // Assigning the edited params back makes the view request a new layout;
                        // editing them in place does not.
                        view.layoutParams = layoutParams
                    }
                }
                val listeners = sideSheetBehavior.E
                if (!listeners.isEmpty()) {
                    sideSheetBehavior.a.j(left)
                    val iterator = listeners.iterator()
                    if (iterator.hasNext()) {
                        throw StringUtils.errorFor(iterator)
                    }
                }
            }
            1 -> {}
            2 -> {
                (target as BottomSheetBehavior<View>).v(top)
            }
        }
    }

    override fun J(releasedChild: View, xvel: Float, yvel: Float) {
        when (mode) {
            0 -> {
                val sideSheetBehavior = target as SideSheetBehavior<View>
                // Mode 0 checks in this order: H(xvel) gives 3. If X holds, O or N gives 5 and
                // otherwise 3. A non-zero xvel larger in size than yvel gives 5. Otherwise the
                // nearer of z() and A() to the child's left decides. Example: left 120, z() 0 and
                // A() 400 give distances 120 and 280, so 3.
                val targetState = if (sideSheetBehavior.a.H(xvel)) {
                    3
                } else if (sideSheetBehavior.a.X(releasedChild, xvel)) {
                    if (sideSheetBehavior.a.O(xvel, yvel) || sideSheetBehavior.a.N(releasedChild)) {
                        5
                    } else {
                        3
                    }
                } else if (xvel != 0.0f && abs(xvel) > abs(yvel)) {
                    5
                } else {
                    val left = releasedChild.left
                    if (abs(left - sideSheetBehavior.a.z()) < abs(left - sideSheetBehavior.a.A())) {
                        3
                    } else {
                        5
                    }
                }
                sideSheetBehavior.u(releasedChild, targetState, true)
            }
            1 -> {}
            2 -> {
                val bottomSheetBehavior = target as BottomSheetBehavior<View>
                // When yvel is negative, the result is 3 if b is set or the top is at or above O,
                // and 6 otherwise.
                val targetState = if (yvel < 0.0f) {
                    if (!bottomSheetBehavior.b) {
                        val top = releasedChild.top
                        SystemClock.uptimeMillis()
                        if (top <= bottomSheetBehavior.O) {
                            3
                        } else {
                            6
                        }
                    } else {
                        3
                    }
                } else if (bottomSheetBehavior.S && bottomSheetBehavior.F(releasedChild, yvel)) {
                    if (Math.abs(xvel) < Math.abs(yvel) && yvel > bottomSheetBehavior.d) {
                        5
                    } else {
                        val top = releasedChild.top
                        val parentHeight = bottomSheetBehavior.f0
                        if (top <= (bottomSheetBehavior.y() + parentHeight) / 2) {
                            if (bottomSheetBehavior.b || Math.abs(releasedChild.top - bottomSheetBehavior.y()) < Math.abs(releasedChild.top - bottomSheetBehavior.O)) {
                                3
                            } else {
                                6
                            }
                        } else {
                            5
                        }
                    }
                } else if (yvel == 0.0f || abs(xvel) > abs(yvel)) {
                    val top = releasedChild.top
                    if (bottomSheetBehavior.b) {
                        if (abs(top - bottomSheetBehavior.N) < abs(top - bottomSheetBehavior.Q)) {
                            3
                        } else {
                            4
                        }
                    } else if (top < bottomSheetBehavior.O) {
                        if (top < abs(top - bottomSheetBehavior.Q)) {
                            3
                        } else {
                            6
                        }
                    } else if (Math.abs(top - bottomSheetBehavior.O) < Math.abs(top - bottomSheetBehavior.Q)) {
                        6
                    } else {
                        4
                    }
                } else if (!bottomSheetBehavior.b && Math.abs(
                        releasedChild.top - bottomSheetBehavior.O,
                    ) < Math.abs(releasedChild.top - bottomSheetBehavior.Q)
                ) {
                    6
                } else {
                    4
                }
                bottomSheetBehavior.G(releasedChild, targetState, true)
            }
            else -> {}
        }
    }

    /**
     * Mode 0 returns true only when r is not 1 and child is the view in z; mode 1 always returns
     * true. Every other mode uses BottomSheetBehavior and returns false while X is 1 or m0 is set.
     * It also returns false when X is 3, k0 equals pointerId and the view in h0 can still scroll
     * toward its top. Otherwise it returns true only if child is the view in g0.
     */
    override fun Z(child: View, pointerId: Int): Boolean {
        when (mode) {
            0 -> {
                val sideSheetBehavior = target as SideSheetBehavior<View>
                val result = sideSheetBehavior.r
                return if (result != 1) {
                    val weakReference = sideSheetBehavior.z
                    weakReference != null && weakReference.get() === child
                } else {
                    false
                }
            }
            1 -> {
                return true
            }
            else -> {
                val bottomSheetBehavior = target as BottomSheetBehavior<View>
                val state = bottomSheetBehavior.X
                if (state == 1 || bottomSheetBehavior.m0) {
                    return false
                }
                if (state == 3 && bottomSheetBehavior.k0 == pointerId) {
                    val view = bottomSheetBehavior.h0?.get()
                    if (view != null && (view.canScrollVertically(-1))) {
                        return false
                    }
                }
                SystemClock.uptimeMillis()
                return bottomSheetBehavior.g0 != null && bottomSheetBehavior.g0!!.get() === child
            }
        }
    }

    /**
     * mode 0 passes left to MathUtils.clamp with a.C() and a.B(). Other modes return
     * child.left, so the view never moves sideways.
     */
    override fun d(child: View, left: Int): Int {
        when (mode) {
            0 -> {
                val sideSheetBehavior = target as SideSheetBehavior<View>
                // Example: if C() gives 0 and B() gives 300, a proposed left of -20 becomes 0 and
                // 350 becomes 300.
                return MathUtils.clamp(
                    left,
                    sideSheetBehavior.a.C(),
                    sideSheetBehavior.a.B(),
                )
            }
            1 -> {
                return child.left
            }
            else -> {
                return child.left
            }
        }
    }

    /**
     * modes 0 and 1 return child.top, so the view never moves vertically. Other modes pass top
     * with y() and w() to MathUtils.clamp.
     */
    override fun e(child: View, top: Int): Int {
        when (mode) {
            0 -> {
                return child.top
            }
            1 -> {
                return child.top
            }
            else -> {
                val bottomSheetBehavior = target as BottomSheetBehavior<View>
                // Example: with y() at 100 and w() at 900, a proposed top of 50 becomes 100 and
                // 950 becomes 900.
                return MathUtils.clamp(
                    top,
                    bottomSheetBehavior.y(),
                    w(),
                )
            }
        }
    }

    /**
     * Mode 0 returns the side sheet's v plus y. Mode 1 returns the closed pane position minus the
     * opened one, e.g. 600 minus 100 gives 500. Other modes use the superclass value.
     */
    override fun v(child: View): Int {
        when (mode) {
            0 -> {
                val sideSheetBehavior = target as SideSheetBehavior<View>
                return sideSheetBehavior.v + sideSheetBehavior.y
            }
            1 -> {
                val callLogItemBinder = target as CallLogItemBinder
                val helper = callLogItemBinder.paneHelper
                val viewGroup = callLogItemBinder.responsivePaneLayout
                return helper.getPanePosition(viewGroup, GroupListCallback.CLOSED) - helper.getPanePosition(viewGroup, GroupListCallback.OPENED)
            }
            else -> {
                return super.v(child)
            }
        }
    }

    /**
     * Mode 2 returns f0 when S is set and Q otherwise; all other modes use the superclass value.
     */
    override fun w(): Int {
        when (mode) {
            2 -> {
                val bottomSheetBehavior = target as BottomSheetBehavior<View>
                if (bottomSheetBehavior.S) {
                    return bottomSheetBehavior.f0
                } else {
                    return bottomSheetBehavior.Q
                }
            }
            else -> {
                return super.w()
            }
        }
    }
}
