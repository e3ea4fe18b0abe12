package app.profilecard

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import app.Logger2
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.profilecard.widget.ImageBackgroundView
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview
import app.calllog8.b_2
import app.contacts.ui.t_2
import x3.d_2
import y5.t1
import java.util.WeakHashMap

/**
 * One delegate whose behaviour is chosen by mode. target and extra are cast to the types of the
 * constructor that set that mode.
 */
class ProfileCardAccessibilityDelegate private constructor(
    private val mode: Int,
    private val target: Any,
    private val extra: Any,
) : b_2() {

    // mode 1: target is the RecyclerView's delegate, extra holds a delegate per item view
    constructor(holder: t1) : this(1, holder, WeakHashMap<View, b_2>())

    // mode 0: ImageBackgroundView target, extra: ProfileCardPreview
    constructor(view: ImageBackgroundView, preview: ProfileCardPreview) : this(0, view, preview)

    override fun a(view: View, event: AccessibilityEvent): Boolean {
        when (mode) {
            1 -> {
                // Mode 1 forwards each callback to the delegate stored for this view and uses the
                // default behaviour when none is stored. WeakHashMap keys let collected item views
                // drop out.
                val delegates = extra as MutableMap<View, b_2>
                val delegate = delegates[view]
                return delegate?.a(view, event)
                    ?: this.a.dispatchPopulateAccessibilityEvent(view, event)
            }
            else -> return super.a(view, event)
        }
    }

    override fun b(view: View): t_2? {
        when (mode) {
            1 -> {
                val delegates = extra as MutableMap<View, b_2>
                val delegate = delegates[view]
                return if (delegate != null) delegate.b(view) else super.b(view)
            }
            else -> return super.b(view)
        }
    }

    override fun c(view: View, event: AccessibilityEvent) {
        when (mode) {
            1 -> {
                val delegates = extra as MutableMap<View, b_2>
                val delegate = delegates[view]
                if (delegate != null) {
                    delegate.c(view, event)
                } else {
                    super.c(view, event)
                }
            }
            else -> super.c(view, event)
        }
    }

    override fun d(view: View, info: d_2) {
        when (mode) {
            1 -> {
                val recyclerView = (target as t1).d
                // If g0() is true or there is no layout manager, only the platform node info is
                // filled in.
                if (!recyclerView.g0() && recyclerView.layoutManager != null) {
                    // The layout manager fills the node first, then the item delegate or platform
                    // adds to it.
                    recyclerView.layoutManager!!.j0(view, info)

                    val customDelegate = (extra as MutableMap<View, b_2>)[view]
                    if (customDelegate != null) {
                        customDelegate.d(view, info)
                    } else {
                        this.a.onInitializeAccessibilityNodeInfo(view, info.a)
                    }
                } else {
                    this.a.onInitializeAccessibilityNodeInfo(view, info.a)
                }
            }
            else -> {
                // Mode 0: the profile card description replaces the content description.
                this.a.onInitializeAccessibilityNodeInfo(view, info.a)
                val backgroundView = target as ImageBackgroundView
                // Falls back to the app context's resources when the view has none.
                val appResources = backgroundView.resources ?: Logger2.getAppContext().resources
                info.l(appResources.getString(R.string.description_profile_card))
                val previewView = extra as ProfileCardPreview
                if (!previewView.isDefaultBackground) {
                    // For a non-default background this becomes description, comma string, a
                    // space, then the image type string.
                    info.l("${info.a.contentDescription}${appResources.getString(R.string.comma)} ${appResources.getString(R.string.content_type_image)}")
                }
                info.h("")
            }
        }
    }

    override fun e(view: View, event: AccessibilityEvent) {
        when (mode) {
            1 -> {
                val delegates = extra as MutableMap<View, b_2>
                val delegate = delegates[view]
                if (delegate != null) {
                    delegate.e(view, event)
                } else {
                    super.e(view, event)
                }
            }
            else -> super.e(view, event)
        }
    }

    override fun f(parent: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
        when (mode) {
            1 -> {
                val delegates = extra as MutableMap<View, b_2>
                // Looked up by parent, because this call is the parent's request to send a child's
                // event.
                val delegate = delegates[parent]
                return delegate?.f(parent, child, event)
                    ?: this.a.onRequestSendAccessibilityEvent(parent, child, event)
            }
            else -> return super.f(parent, child, event)
        }
    }

    override fun g(view: View, action: Int, args: Bundle?): Boolean {
        when (mode) {
            1 -> {
                val recyclerView = (target as t1).d
                val delegates = extra as MutableMap<View, b_2>
                val delegate = delegates[view]
                if (!recyclerView.g0() && recyclerView.layoutManager != null) {
                    // The item delegate, or the default when none is stored, gets the action
                    // first; true ends handling here.
                    if (delegate?.g(view, action, args) ?: super.g(view, action, args)) {
                        return true
                    }
                    // the layout manager performs no action of its own for the item
                    recyclerView.layoutManager!!.b.d
                    return false
                }
                return super.g(view, action, args)
            }
            else -> return super.g(view, action, args)
        }
    }

    override fun h(view: View, eventType: Int) {
        when (mode) {
            1 -> {
                val delegates = extra as MutableMap<View, b_2>
                val delegate = delegates[view]
                if (delegate != null) {
                    delegate.h(view, eventType)
                } else {
                    super.h(view, eventType)
                }
            }
            else -> super.h(view, eventType)
        }
    }

    override fun i(view: View, event: AccessibilityEvent) {
        when (mode) {
            1 -> {
                val delegates = extra as MutableMap<View, b_2>
                val delegate = delegates[view]
                if (delegate != null) {
                    delegate.i(view, event)
                } else {
                    super.i(view, event)
                }
            }
            else -> super.i(view, event)
        }
    }
}
