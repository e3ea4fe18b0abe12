/*
 * Is an accessibility delegate whose kind a picks the behavior and whose b is the object that
 * behavior works on. Kind 1 serves contact list rows, using the position stored in a view tag. It
 * offers call and message actions when a swipe action is allowed there, performs them through the
 * swipe action presenter, and replaces the click event with a checked or unchecked announcement.
 * Kinds 5 and 7 only enrich the node. Kind 0 selects the picker's text on a click action. Every
 * other kind falls back to the default delegate behavior.
 */
package androidx.picker.widget

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import app.Logger2
import app.accessibility2.SearchBarViewHolder
import app.contacts.list2.ContactListPresenter
import app.contacts.ui.ContactListItemStrategy
import app.parcel4.TipViewHolder
import com.samsung.android.dialer.R

// Kinds 0, 1, 5 and 7 of b0_2, moved UNCHANGED; these kinds are constructed by nothing here (out of the build).
internal class b0_2LegacyKinds(
    @JvmField val a: Int,
    @JvmField val b: Any
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(view: View, info: AccessibilityNodeInfo) {
        when (a) {
            1 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                // Rows without an Int position tag get only the default node info.
                val position = view.getTag(R.integer.tag_view_position)
                if (position is Int) {
                    val strategy = b as ContactListItemStrategy
                    val presenter = strategy.presenter as ContactListPresenter
                    val swipeActionPresenter = presenter.swipeActionPresenter
                    if (swipeActionPresenter.isSwipeActionAllowed(position)) {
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
                    } else {
                        val removeCall = AccessibilityNodeInfo.AccessibilityAction(
                            R.id.action_call,
                            Logger2.context.getString(R.string.voice_call)
                        )
                        info.removeAction(removeCall)
                        val removeMessage = AccessibilityNodeInfo.AccessibilityAction(
                            R.id.action_message,
                            Logger2.context.getString(R.string.send_message)
                        )
                        info.removeAction(removeMessage)
                    }
                }
            }
            5 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                // The node is labeled by the search field's edit text; without one, only the
                // default info applies.
                val editText = (b as SearchBarViewHolder).inputLayout.editText
                if (editText != null) {
                    info.setLabeledBy(editText)
                }
            }
            7 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                val tipViewHolder = b as TipViewHolder
                val context = tipViewHolder.context
                // ACTION_CLICK is re-added with a custom label, which screen readers announce as
                // the click hint for the tip.
                val clickAction = AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.ACTION_CLICK,
                    context.getString(R.string.sesl_tip_action_click_hint_text)
                )
                info.addAction(clickAction)
            }
            else -> super.onInitializeAccessibilityNodeInfo(view, info)
        }
    }

    override fun performAccessibilityAction(view: View, action: Int, extras: Bundle?): Boolean {
        when (a) {
            0 -> {
                val picker = b as k0_2
                // Kind 0 still passes the click to super after selecting all text, so the default
                // click handling runs as well.
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    picker.e.selectAll()
                    picker.z()
                }
                return super.performAccessibilityAction(view, action, extras)
            }
            1 -> {
                val strategy = b as ContactListItemStrategy
                val position = view.getTag(R.integer.tag_view_position)
                if (position != null) {
                    val pos = position as Int
                    // A call action requests swipe action data with type 0 and a message action
                    // with type 1. Both return true even when the swipe action is not allowed at
                    // that position. Any other action id goes to super.
                    when (action) {
                        R.id.action_call -> {
                            val presenter = strategy.presenter as ContactListPresenter
                            val swipeActionPresenter = presenter.swipeActionPresenter
                            if (swipeActionPresenter.isSwipeActionAllowed(pos)) {
                                val dataManager = swipeActionPresenter.mContactListDataManager!!
                                val contact = dataManager.getBaseContact(pos)
                                swipeActionPresenter.requestSwipeActionData(contact, 0)
                            }
                            return true
                        }
                        R.id.action_message -> {
                            val presenter = strategy.presenter as ContactListPresenter
                            val swipeActionPresenter = presenter.swipeActionPresenter
                            if (swipeActionPresenter.isSwipeActionAllowed(pos)) {
                                val dataManager = swipeActionPresenter.mContactListDataManager!!
                                val contact = dataManager.getBaseContact(pos)
                                swipeActionPresenter.requestSwipeActionData(contact, 1)
                            }
                            return true
                        }
                    }
                }
                return super.performAccessibilityAction(view, action, extras)
            }
            else -> return super.performAccessibilityAction(view, action, extras)
        }
    }

    /**
     * For kind 1, a click with the suggestion helper enabled and a check tag on the view is
     * answered by an announcement and a return. The default click event is then never sent; every
     * other case reaches super.
     */
    override fun sendAccessibilityEvent(view: View, eventType: Int) {
        when (a) {
            1 -> {
                val strategy = b as ContactListItemStrategy
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    val presenter = strategy.presenter as ContactListPresenter
                    val helper = presenter.suggestionHelper
                    if (!helper.enabled) {
                        presenter.request
                    } else if (view.getTag(R.integer.tag_view_check) != null) {
                        val check = view.getTag(R.integer.tag_view_check) as Boolean
                        val settingsHelper = presenter.settingsHelper
                        val checked = settingsHelper.getCheckedCount()
                        val total = presenter.settingsHelper.getTotalCount()
                        // state is 1 only when every item is checked. For example, 3 of 5 checked
                        // with the tag false gives state 0 and announces checkedDescription, while
                        // 5 of 5 announces notCheckedDescription whatever the tag.
                        val state = if (checked < total) 0 else 1
                        if (check || state == 1) {
                            view.announceForAccessibility(strategy.notCheckedDescription)
                        } else {
                            val checkedDescription = strategy.checkedDescription
                            view.announceForAccessibility(checkedDescription)
                        }
                        return
                    }
                }
                super.sendAccessibilityEvent(view, eventType)
            }
            else -> super.sendAccessibilityEvent(view, eventType)
        }
    }
}
