/*
 * Adjusts the normal contact list item strategy for spoken feedback and photo clicks. The photo
 * gets its listener from createClickListener, and photo clicks can be turned off. In search mode
 * the sub text becomes a snippet built from the query. The name view's content description is
 * rebuilt from its visible text plus either the checkbox state or a conversation hint.
 */
package app.accessibility

import android.view.View
import android.widget.TextView
import app.contact.ContactViewHolder
import app.contactlist2.ContactListSearchHelper
import app.contactphoto2.ContactListItem
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import app.contacts.list2.ContactsPresenterBase
import com.samsung.android.dialer.R
import app.regex.StringUtils

open class ContactItemAccessibilityStrategy : NormalContactListItemStrategy() {

    /**
     * Computed once per instance; the leading space and comma make screen readers pause before the
     * hint that follows the name text.
     */
    val conversationHintSuffix = " , ${StringUtils.getString(R.string.go_to_conversation)}"

    final override fun disableClick(holder: ContactViewHolder) {
        holder.photoView!!.setClickable(false)
    }

    final override fun bindPhotoImage(
        view: View,
        item: ContactListItem,
        listener: ContactListListener,
        childIndex: Int
    ) {
        view.setOnClickListener(createClickListener(item, listener, childIndex))
    }

    final override fun updateSnippet(item: ContactListItem, listener: ContactListListener) {
        // The cast throws ClassCastException for any other listener type. Outside search mode the
        // item's sub text is left as it is.
        val presenter: ContactsPresenterBase = listener as ContactListPresenter
        if (presenter.suggestionHelper.isSearchMode) {
            item.subText = ContactListSearchHelper.buildSnippet(item.snippet, presenter.searchRequest.query)
        }
    }

    final override fun setContentDescription(isCheckable: Boolean, isChecked: Boolean, hasSnippet: Boolean, textView: TextView) {
        // Checkbox state takes precedence over the snippet. A checkable row never gets the
        // conversation hint, even when it has a snippet.
        if (isCheckable) {
            if (isChecked) {
                val contentDescription = textView.text
                textView.contentDescription = "$checkedDescription$checkboxDescription,$contentDescription"
            } else {
                val contentDescription = textView.text
                textView.contentDescription = "$notCheckedDescription$checkboxDescription,$contentDescription"
            }
        } else {
            // Only rows with a snippet get the conversation hint appended. Other rows use their
            // visible text unchanged.
            if (hasSnippet) {
                val contentDescription = textView.text.toString()
                textView.contentDescription = contentDescription.plus(conversationHintSuffix)
            } else {
                textView.contentDescription = textView.text
            }
        }
    }
}
