package app.contactlist.ui;

import viewholder.ButtonBaseViewHolder;

import app.binding.ItemBinder;

import app.chips.ChipsController;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.dialer.ViewModelAdapter;

import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView;

import dialer.placedetail.PlaceDetailPresenter;

/**
 * View holder for one contact list row. Its view fields are public and are not set by the
 * constructor.
 */
public class ContactListItemViewHolder extends ButtonBaseViewHolder {
    public View containerView;
    public View dividerView;
    public View headerView;
    public TextView mainText;
    public TextView subtitleView;
    public FrameLayout photoContainer;
    public ContactListPhotoView photoView;
    public ItemBinder itemBinder;
    public View selectionOverlay;
    public CheckBox checkBox;
    public TextView categoryTextView;
    public ChipsController chipsController;
    public ViewGroup chipsContainer;
    public View tailView;
    // The row's layout and the views the item strategies find in it.
    public View listLayout;
    public View rootView;
    public View badgeView;
    public View textContainer;
    public View clickTargetView;
    public View actionContainer;
    public View photoImageParent;
    public TextView titleView;
    public TextView labelView;
    public TextView secondaryLabelView;
    // The call buttons and header of the row.
    public ViewModelAdapter contactBadge;
    // The expanded part of the row, created when the row first expands.
    public PlaceDetailPresenter expandView;

    // Hides the secondary text when it has nothing but control characters.
    public final void setSubtitle(String text) {
        // The text is set even when the view ends up hidden, so the view still holds the raw
        // string.
        this.subtitleView.setText(text);
        // \p{C} covers control, format, unassigned, private-use and surrogate characters. Null, or
        // a string made only of those characters, hides the view.
        if (text != null && !TextUtils.isEmpty(text.replaceAll("\\p{C}", ""))) {
            this.subtitleView.setVisibility(View.VISIBLE);
        } else {
            this.subtitleView.setVisibility(View.GONE);
        }
    }

    public ContactListItemViewHolder(View view) {
        super(view, 0);
    }
}
