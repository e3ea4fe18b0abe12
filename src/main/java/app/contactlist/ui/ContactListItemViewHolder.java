package app.contactlist.ui;

import app.viewholder.ButtonBaseViewHolder;

import app.binding.ItemBinder;

import app.chips.ChipsController;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView;

/**
 * View holder for one contact list row. Its view fields are public and are not set by the
 * constructor.
 */
public class ContactListItemViewHolder extends ButtonBaseViewHolder {
    public View containerView;
    public View dividerView;
    public View headerView;
    public TextView primaryTextView;
    public TextView secondaryTextView;
    public FrameLayout photoFrame;
    public ContactListPhotoView photoView;
    public ItemBinder itemBinder;
    public View selectionOverlay;
    public CheckBox checkBox;
    public TextView categoryTextView;
    public ChipsController chipsController;
    public ViewGroup chipsContainer;
    public View tailView;

    // Hides the secondary text when it has nothing but control characters.
    public final void setSecondaryText(String text) {
        // The text is set even when the view ends up hidden, so the view still holds the raw
        // string.
        this.secondaryTextView.setText(text);
        // \p{C} covers control, format, unassigned, private-use and surrogate characters. Null, or
        // a string made only of those characters, hides the view.
        if (text != null && !TextUtils.isEmpty(text.replaceAll("\\p{C}", ""))) {
            this.secondaryTextView.setVisibility(0);
        } else {
            this.secondaryTextView.setVisibility(8);
        }
    }

    public ContactListItemViewHolder(View view) {
        super(view, 0);
    }
}
