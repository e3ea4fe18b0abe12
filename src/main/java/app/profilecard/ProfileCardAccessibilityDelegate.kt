/*
 * Accessibility delegate that behaves in one of two ways, picked by mode. In mode 0, target is the
 * ImageBackgroundView and extra its ProfileCardPreview, and only the node-info callback adds
 * anything beyond the base class. In mode 1, extra is read as a map from View to delegate, and
 * each event callback forwards to the mapped delegate, falling back to the base class when the
 * view has no entry.
 */
package app.profilecard

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import app.Logger2
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.profilecard.widget.ImageBackgroundView
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import java.util.WeakHashMap

/**
 * The primary constructor is private, so mode and the types of target and extra come only from the
 * secondary constructors. The casts below rely on that pairing.
 */
class ProfileCardAccessibilityDelegate private constructor(
    private val mode: Int,
    private val target: Any,
    private val extra: Any,
) : AccessibilityDelegateCompat() {

    // The mode 1 constructor (RecyclerView delegate copy) is called by nothing: ProfileCardAccessibilityDelegateLegacyKinds.kt.

    // mode 0: ImageBackgroundView target, extra: ProfileCardPreview
    constructor(view: ImageBackgroundView, preview: ProfileCardPreview) : this(0, view, preview)

    /**
     * Mode 1 returns the mapped delegate's result, or the base result when no delegate is mapped
     * for the view.
     */
    override fun dispatchPopulateAccessibilityEvent(view: View, event: AccessibilityEvent): Boolean {
        when (mode) {
            1 -> {
                val delegates = extra as MutableMap<View, AccessibilityDelegateCompat>
                val delegate = delegates[view]
                return delegate?.dispatchPopulateAccessibilityEvent(view, event)
                    ?: super.dispatchPopulateAccessibilityEvent(view, event)
            }
            else -> return super.dispatchPopulateAccessibilityEvent(view, event)
        }
    }

    /**
     * In mode 1 a mapped delegate decides the provider, which may be null. Without a mapping, the
     * base class decides.
     */
    override fun getAccessibilityNodeProvider(view: View): AccessibilityNodeProviderCompat? {
        when (mode) {
            1 -> {
                val delegates = extra as MutableMap<View, AccessibilityDelegateCompat>
                val delegate = delegates[view]
                return if (delegate != null) delegate.getAccessibilityNodeProvider(view) else super.getAccessibilityNodeProvider(view)
            }
            else -> return super.getAccessibilityNodeProvider(view)
        }
    }

    override fun onInitializeAccessibilityEvent(view: View, event: AccessibilityEvent) {
        when (mode) {
            1 -> {
                val delegates = extra as MutableMap<View, AccessibilityDelegateCompat>
                val delegate = delegates[view]
                if (delegate != null) {
                    delegate.onInitializeAccessibilityEvent(view, event)
                } else {
                    super.onInitializeAccessibilityEvent(view, event)
                }
            }
            else -> super.onInitializeAccessibilityEvent(view, event)
        }
    }

    /**
     * The when has only an else branch, so this body runs in every mode and always casts target
     * and extra.
     */
    override fun onInitializeAccessibilityNodeInfo(view: View, info: AccessibilityNodeInfoCompat) {
        when (mode) {
            // Mode 1 of this callback (RecyclerView internals) is built by nothing: ProfileCardAccessibilityDelegateLegacyKinds.kt.
            else -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                val backgroundView = target as ImageBackgroundView
                // Falls back to the application's resources when the view yields none.
                val appResources = backgroundView.resources ?: Logger2.getAppContext().resources
                // Overwrites any description set by super with the fixed profile-card string.
                info.contentDescription = appResources.getString(R.string.description_profile_card)
                val previewView = extra as ProfileCardPreview
                // Only a non-default background adds the image suffix: description, the comma
                // string, a space, then the content-type string.
                if (!previewView.isDefaultBackground) {
                    info.contentDescription = ("${info.contentDescription}${appResources.getString(R.string.comma)} ${appResources.getString(R.string.content_type_image)}")
                }
                // Replaces the class name super filled in with an empty string.
                info.className = ""
            }
        }
    }

    override fun onPopulateAccessibilityEvent(view: View, event: AccessibilityEvent) {
        when (mode) {
            1 -> {
                val delegates = extra as MutableMap<View, AccessibilityDelegateCompat>
                val delegate = delegates[view]
                if (delegate != null) {
                    delegate.onPopulateAccessibilityEvent(view, event)
                } else {
                    super.onPopulateAccessibilityEvent(view, event)
                }
            }
            else -> super.onPopulateAccessibilityEvent(view, event)
        }
    }

    override fun onRequestSendAccessibilityEvent(parent: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
        when (mode) {
            1 -> {
                val delegates = extra as MutableMap<View, AccessibilityDelegateCompat>
                // Looks the delegate up by parent, not child, unlike the other mode 1 branches.
                val delegate = delegates[parent]
                return delegate?.onRequestSendAccessibilityEvent(parent, child, event)
                    ?: super.onRequestSendAccessibilityEvent(parent, child, event)
            }
            else -> return super.onRequestSendAccessibilityEvent(parent, child, event)
        }
    }

    /**
     * Always defers to the base class, whatever the mode.
     */
    override fun performAccessibilityAction(view: View, action: Int, args: Bundle?): Boolean {
        when (mode) {
            // Mode 1 of this callback (RecyclerView internals) is built by nothing: ProfileCardAccessibilityDelegateLegacyKinds.kt.
            else -> return super.performAccessibilityAction(view, action, args)
        }
    }

    /**
     * Mode 1 routes the event type through the mapped delegate so it can build and send the event
     * itself.
     */
    override fun sendAccessibilityEvent(view: View, eventType: Int) {
        when (mode) {
            1 -> {
                val delegates = extra as MutableMap<View, AccessibilityDelegateCompat>
                val delegate = delegates[view]
                if (delegate != null) {
                    delegate.sendAccessibilityEvent(view, eventType)
                } else {
                    super.sendAccessibilityEvent(view, eventType)
                }
            }
            else -> super.sendAccessibilityEvent(view, eventType)
        }
    }

    override fun sendAccessibilityEventUnchecked(view: View, event: AccessibilityEvent) {
        when (mode) {
            1 -> {
                val delegates = extra as MutableMap<View, AccessibilityDelegateCompat>
                val delegate = delegates[view]
                if (delegate != null) {
                    delegate.sendAccessibilityEventUnchecked(view, event)
                } else {
                    super.sendAccessibilityEventUnchecked(view, event)
                }
            }
            else -> super.sendAccessibilityEventUnchecked(view, event)
        }
    }
}
