/*
 * Supplies accessibility behaviour for contact-list rows and group headers, switching on the kind
 * code [a] and casting [b] to the adapter or view holder each branch needs. For kind 2, a
 * favourite card offers call and message actions in its node info. When performed, these become
 * swipe-action requests for the row's contact. Kinds 3, 4 and 6 replace some events with spoken
 * announcements built from view tags and header texts. Any kind, event or action that a branch
 * does not handle goes to the default View.AccessibilityDelegate behaviour.
 */
package androidx.picker.widget

import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import app.Logger2
import app.bootstrap.ContactUtils
import app.contactphoto.FavoriteCardAdapter
import app.contacts.list2.ContactListPresenter
import app.contacts.ui.ContactListItemStrategy
import app.dialer.belvero.ContactListItemViewImpl
import app.dialer.belvero.HeaderViewHolder
import com.samsung.android.dialer.R

// Shared accessibility delegate; [a] selects which behaviour applies to [b].
class b0_2(
    @JvmField val a: Int,
    @JvmField val b: Any
) : View.AccessibilityDelegate() {

    /**
     * The host adapter is not kept. The view holder becomes [b] and type becomes [a], so the
     * holder is what the chosen branch casts.
     */
    constructor(host: RecyclerView.Adapter<*>, target: RecyclerView.ViewHolder, type: Int) : this(type, target)

    override fun onInitializeAccessibilityNodeInfo(view: View, info: AccessibilityNodeInfo) {
        when (a) {
            // Kinds 0, 1, 5 and 7 (constructed by nothing here) are in b0_2LegacyKinds.kt.
            // Both actions are always offered here. A row with no contact falls back to the
            // default action handling when performed.
            2 -> {
                // The default node info is built first, then the two custom actions are appended.
                // Their ids are the ones performAccessibilityAction matches for kind 2.
                super.onInitializeAccessibilityNodeInfo(view, info)
                val callAction = AccessibilityNodeInfo.AccessibilityAction(
                    R.id.action_call,
                    Logger2.context.getString(R.string.voice_call)
                )
                info.addAction(callAction)
                val messageAction = AccessibilityNodeInfo.AccessibilityAction(
                    R.id.action_message,
                    Logger2.context.getString(R.string.send_message)
                )
                info.addAction(messageAction)
            }
            else -> super.onInitializeAccessibilityNodeInfo(view, info)
        }
    }

    override fun performAccessibilityAction(view: View, action: Int, extras: Bundle?): Boolean {
        when (a) {
            // Kinds 0, 1, 5 and 7 (constructed by nothing here) are in b0_2LegacyKinds.kt.
            2 -> {
                val adapter = b as FavoriteCardAdapter
                // The row's position is read from a view tag. If there is no tag, or no contact at
                // that position, the action goes to the default handling.
                val position = view.getTag(R.integer.tag_view_position)
                if (position == null) {
                    return super.performAccessibilityAction(view, action, extras)
                }
                val pos = position as Int
                val contact = adapter.getContactAt(pos)
                if (contact == null) {
                    return super.performAccessibilityAction(view, action, extras)
                }
                // Call sends swipe type 0 and message type 1 for the same contact through the list
                // presenter's swipe-action helper. Returning true marks the action as consumed.
                // Any other action id, such as a standard click, goes to the default handling.
                when (action) {
                    R.id.action_call -> {
                        val presenter = adapter.presenter as ContactListPresenter
                        val swipeActionPresenter = presenter.swipeActionPresenter
                        swipeActionPresenter.requestSwipeActionData(contact, 0)
                        return true
                    }
                    R.id.action_message -> {
                        val presenter = adapter.presenter as ContactListPresenter
                        val swipeActionPresenter = presenter.swipeActionPresenter
                        swipeActionPresenter.requestSwipeActionData(contact, 1)
                        return true
                    }
                }
                return super.performAccessibilityAction(view, action, extras)
            }
            else -> return super.performAccessibilityAction(view, action, extras)
        }
    }

    override fun sendAccessibilityEvent(view: View, eventType: Int) {
        when (a) {
            // Kinds 0, 1, 5 and 7 (constructed by nothing here) are in b0_2LegacyKinds.kt.
            3 -> {
                val impl = b as ContactListItemViewImpl
                // Kind 3 replaces only a click during selection mode with an announcement. The
                // view's tag holds a Boolean: true announces notCheckedDescription and false
                // announces checkedDescription. In that case the click event itself is not sent.
                // Outside selection mode, or for any other event, the default is used.
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED && impl.presenter.isSelectionActive) {
                    val check = view.tag as Boolean
                    if (check) {
                        view.announceForAccessibility(impl.notCheckedDescription)
                    } else {
                        view.announceForAccessibility(impl.checkedDescription)
                    }
                } else {
                    super.sendAccessibilityEvent(view, eventType)
                }
            }
            4 -> {
                when (eventType) {
                    AccessibilityEvent.TYPE_VIEW_CLICKED -> {
                        // Kind 4 click: a tag of true announces collapse_description and false
                        // announces expand_description. The default click event is not sent.
                        val expand = view.tag as Boolean
                        val resId = if (expand) {
                            R.string.collapse_description
                        } else {
                            R.string.expand_description
                        }
                        val resource = Logger2.context.getString(resId)
                        view.announceForAccessibility(resource)
                    }
                    AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED -> {
                        val headerVH = b as HeaderViewHolder
                        val header = headerVH.label
                        val count = headerVH.count
                        val displayName = headerVH.displayName
                        // The focus text joins its parts with ", " separators. It starts with the
                        // label if visible, or else a non-empty display name, then adds the count
                        // if visible, then a button label. Example: label "A" visible, count "3"
                        // visible and a true tag give "A, 3, " followed by the
                        // double_tap_to_expand label. With no label, no display name and a hidden
                        // count, the text is just the button label.
                        val description = StringBuilder()
                        if (header.visibility == View.VISIBLE) {
                            description.append(header.text)
                        } else if (displayName != null && !TextUtils.isEmpty(displayName.text)) {
                            description.append(displayName.text)
                        }
                        if (count.visibility == View.VISIBLE) {
                            if (description.length > 0) {
                                description.append(", ")
                            }
                            description.append(count.text)
                        }
                        // The expand state here comes from headerContainer's tag, not from the
                        // focused view's tag that the click branch reads.
                        val expand = headerVH.headerContainer.tag as Boolean
                        if (description.length > 0) {
                            description.append(", ")
                        }
                        val buttonText = if (expand) {
                            ContactUtils.getButtonLabel(R.string.double_tap_to_expand)
                        } else {
                            ContactUtils.getButtonLabel(R.string.double_tap_to_collapse)
                        }
                        description.append(buttonText)
                        view.announceForAccessibility(description.toString())
                    }
                    else -> {
                        super.sendAccessibilityEvent(view, eventType)
                    }
                }
            }
            6 -> {
                // Kind 6 repeats kind 4's focus text for the cover-screen search header. Clicks
                // and all other events keep the default behaviour.
                if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    val headerVH = b as coverscreen.search.HeaderViewHolder
                    val header = headerVH.labelText
                    val description = StringBuilder()
                    val count = headerVH.countText
                    val displayName = headerVH.displayNameText
                    if (header.visibility == View.VISIBLE) {
                        description.append(header.text)
                    } else if (displayName != null && displayName.text != null && displayName.text.isNotEmpty()) {
                        description.append(displayName.text)
                    }
                    if (count.visibility == View.VISIBLE) {
                        if (description.length > 0) {
                            description.append(", ")
                        }
                        description.append(count.text)
                    }
                    val expand = headerVH.headerContainer.tag as Boolean
                    if (description.length > 0) {
                        description.append(", ")
                    }
                    val buttonText = if (expand) {
                        ContactUtils.getButtonLabel(R.string.double_tap_to_expand)
                    } else {
                        ContactUtils.getButtonLabel(R.string.double_tap_to_collapse)
                    }
                    description.append(buttonText)
                    view.announceForAccessibility(description.toString())
                } else {
                    super.sendAccessibilityEvent(view, eventType)
                }
            }
            else -> super.sendAccessibilityEvent(view, eventType)
        }
    }
}

/** The list presenter's swipe-action helper, under the name the call/message actions use (one thing, two names). */
private val ContactListPresenter.swipeActionPresenter
    get() = swipeActionHelper

/** Selection mode of the search list is its action mode (one thing, two names). */
private val app.dialer.ui3.DialerListPresenter.isSelectionActive: Boolean
    get() = isActionMode()
