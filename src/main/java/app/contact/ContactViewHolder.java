/*
 * Holds a contact list row's views so that binding code can reach them without lookups; the
 * creating code fills in most of the public fields. It has two behaviours of its own.
 * inflatePhotoView inflates the expanded-photo ViewStub at most once and caches the container and
 * the photo view. setSubtitle sets the subtitle text and hides the subtitle when the text has no
 * visible characters.
 */
package app.contact;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView;

import app.accessibility3.BaseViewHolder;

import app.calllog.sync.MultiTypeHandler;

import dialer.placedetail.PlaceDetailPresenter;

public class ContactViewHolder extends BaseViewHolder {
    public View actionRow;
    public CheckBox checkBox;
    public TextView countText;
    public View dividerView;
    public ViewGroup contentGroup;
    public ContactListPhotoView photoView;
    public ContactListPhotoView expandPhotoView;
    public ViewStub expandStub;
    public TextView subtitleText;
    public TextView labelText;
    public TextView nameText;
    public View nameRow;
    public ImageView favoriteIcon;
    public ImageView callIcon;
    public ImageView messageIcon;
    public FrameLayout photoContainer;
    public View spacerView;
    public View headerView;
    public FrameLayout expandContainer;
    public PlaceDetailPresenter expandViewHolder;
    public ViewStub extraStub;
    public View footerView;
    /** The "show more" row's tap target (cover screen search). */
    public View showMoreContainer;
    public MultiTypeHandler multiTypeHandler;
    // Views the list-item strategies (app.accessibility) read; set by the strategy that creates the holder.
    public View listLayout;
    public View itemLayout;
    public View textContainer;
    public View selectableLayout;
    public View backgroundView;
    public View rcsCircleSelector;
    public View plusIcon;
    public View iconImage;
    public View leftIcon;
    public View extraIcon;
    public ViewStub sectionHeaderStub;
    // The section heading above the row (contact_list_item_header); the strategies show it and set its text.
    public app.contacts.header.ListHeader header;

    // Inflates the expanded photo stub once; returns whether the expanded photo view is available.
    public final boolean inflatePhotoView() {
        // A cached photo view makes later calls return at once. The stub reference is cleared
        // after inflation, so the stub is never inflated twice.
        if (this.expandPhotoView != null) {
            return true;
        }
        ViewStub viewStub = this.expandStub;
        // A stub without a parent has already been replaced in the hierarchy, and ViewStub.inflate
        // would throw on it.
        if (viewStub != null && viewStub.getParent() != null) {
            View inflated = this.expandStub.inflate();
            this.expandStub = null;
            this.expandContainer = (FrameLayout) inflated;
            ContactListPhotoView photo = (ContactListPhotoView) inflated.findViewById(com.samsung.android.dialer.R.id.contact_list_item_photo_expand_view);
            this.expandPhotoView = photo;
            // If the inflated layout lacks the photo id, the container is still kept but false is
            // returned. Because the stub was cleared, every later call also returns false.
            if (photo != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the row layout has no subtitle view.
     */
    public final void setSubtitle(String text) {
        TextView textView = this.subtitleText;
        if (textView != null) {
            textView.setText(text);
            // \p{C} strips control, format and other invisible code points. Text made only of such
            // characters, for example a lone zero-width space, hides the subtitle just as null or
            // empty text does.
            if (text == null || TextUtils.isEmpty(text.replaceAll("\\p{C}", ""))) {
                this.subtitleText.setVisibility(View.GONE);
            } else {
                this.subtitleText.setVisibility(View.VISIBLE);
            }
        }
    }

    public ContactViewHolder(View view) {
        super(view);
    }
}
