/*
 * Base binder for normal contact list rows. It handles clicks, search snippets, accessibility
 * descriptions and turning off photo clicks for ContactListNormalItemStrategy. Its overrides are
 * final, so subclasses such as CompactItemBinder can change only other inherited hooks, such as
 * bindAllView.
 */
package app.contacts.strategy;

import app.contactphoto2.ContactListItem;
import app.calls.ui.CallHistoryClickListener;
import app.contactlist.ui.ContactListItemViewHolder;
import app.text.DebugLog;
import app.util4.ModelNameUtils;
import app.contacts.list2.ContactListPresenter;
import app.contactlist2.ContactListSearchHelper;

import android.view.View;
import android.widget.TextView;

public class ItemViewBinder extends ContactListNormalItemStrategy {
    /**
     * Built once per instance from the fixed " , " and a string resource; it is appended only to
     * single-line text that shows a counter.
     */
    public final String separator = ModelNameUtils.concatTwo(" , ", DebugLog.getString(2131952297));

    @Override
    public final void bindPhoto(View itemView, ContactListItem item, ContactListPresenter presenter, int position) {
        // The listener gets this binder, the item, the presenter, the position and a 0 argument,
        // and is set on the whole item view, replacing any earlier listener.
        CallHistoryClickListener listener = new CallHistoryClickListener(this, item, presenter, position, 0);
        itemView.setOnClickListener(listener);
    }

    @Override
    public final void bindDescription(ContactListItem item, ContactListPresenter presenter) {
        // Outside search mode the item's sub text is left untouched.
        if (presenter.mListModel.mIsSearchMode) {
            String str = item.getSnippet();
            String str2 = presenter.mSearchState.query;
            // The snippet is built from the item's own snippet and the current search query.
            item.setSubText(ContactListSearchHelper.buildSnippet(str, str2));
        }
    }

    @Override
    public final void setContentDescriptionFor(boolean isTwoLineFormat, boolean isContact, boolean showCounter, TextView subView) {
        // Two-line rows read as prefix, separator text, a comma, then the visible text; for
        // example prefix "A", separator "B" and text "C" give "AB,C".
        if (isTwoLineFormat) {
            String str = getSeparatorText();
            if (isContact) {
                CharSequence text = subView.getText();
                subView.setContentDescription(getAlternateDescriptionPrefix() + str + "," + ((Object) text));
                return;
            }
            CharSequence text2 = subView.getText();
            subView.setContentDescription(getDescriptionPrefix() + str + "," + ((Object) text2));
            return;
        }
        if (showCounter) {
            // Single-line rows with a counter append the separator field straight after the
            // visible text, with nothing in between.
            subView.setContentDescription(((Object) subView.getText()) + this.separator);
        } else {
            subView.setContentDescription(subView.getText());
        }
    }

    @Override
    public final void disableClicks(ContactListItemViewHolder holder) {
        // Only the photo view stops taking clicks; the item view keeps its listener.
        holder.photoView.setClickable(false);
    }
}
