/*
 * Shows a card of place suggestions, one inflated row per ContactSuggestion, inside a
 * rounded-corner container. bind fills each row's title, multi-line info, icon and optional action
 * button, then replaces the container's children with the new rows. Clicks go through
 * setClickAction: views given an intent get an IntentClickListener, and views without one get a
 * PlacesCardClickListener keyed by the suggestion's timestamp. onFinishInflate must run before
 * bind, since it supplies the container that bind writes into.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;
import com.samsung.android.dialer.R;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslLinearLayoutCompat;

import com.samsung.android.dialtacts.common.widget.RoundedCornerLayout;

import java.util.ArrayList;
import java.util.List;

import app.Logger2;
import app.contactcard.ContactSuggestion;
import app.dialer.ContextHolder;
import contact.detail.util.ContactDetailUtils;
import com.samsung.android.sem.SemViewCompat;

public class PlacesCardView extends LinearLayout {
    /**
     * Row wrappers built by the last non-empty bind, in the order of the input list with nulls
     * skipped.
     */
    public ArrayList placeCards;
    public RoundedCornerLayout roundedCorner;
    public TextView titleView;
    public ContextHolder callback;

    public PlacesCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the card with one row per non-null suggestion. A null or empty list hides the card,
     * leaves the existing rows untouched and does not store the callback.
     */
    public final void bind(List cards, ContextHolder callback) {
        Logger2.info("PlacesCardView", "showPlacesCard");
        if (cards == null || cards.size() <= 0) {
            setVisibility(View.GONE);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        this.callback = callback;
        this.placeCards = new ArrayList(cards.size());
        for (ContactSuggestion place : (List<ContactSuggestion>) cards) {
            if (place != null) {
                // A primary icon source of 0 means no action icon: the button stays gone, and the
                // non-zero branch below is skipped.
                boolean stateChanged = place.getPrimaryIconInfo().getSource() == 0;
                ArrayList arrayList = this.placeCards;
                ViewGroup contentWrapper = (SeslLinearLayoutCompat) inflater.inflate(R.layout.frame_places_view, this, false);
                ViewGroup contentLayout = (LinearLayout) contentWrapper.findViewById(R.id.list_line);
                TextView titleTextView = (TextView) contentLayout.findViewById(R.id.name_textView);
                TextView infoTextView = (TextView) contentLayout.findViewById(R.id.name_infomation_textView);
                ImageButton actionButton = (ImageButton) contentLayout.findViewById(R.id.action_button);
                String title = (String) place.getContentsInfo().storageView;
                String info = (String) place.getContentsInfo().getModel();
                // Empty or null text hides its view rather than showing a blank line.
                if (TextUtils.isEmpty(title)) {
                    titleTextView.setVisibility(View.GONE);
                } else {
                    titleTextView.setText(title);
                }
                if (TextUtils.isEmpty(info)) {
                    infoTextView.setVisibility(View.GONE);
                } else {
                    // The info text is wrapped for the current text direction and may span up to
                    // 30 lines.
                    infoTextView.setText(ContactDetailUtils.unicodeWrap(info, ContactDetailUtils.getTextDirectionHeuristic()));
                    infoTextView.setSingleLine(false);
                    infoTextView.setMaxLines(30);
                }
                int mimetypeIconId = place.getPrimaryIconInfo().getSource();
                if (actionButton != null) {
                    actionButton.setVisibility(stateChanged ? View.GONE : View.VISIBLE);
                    if (mimetypeIconId != 0) {
                        // The button gets click routing from the primary icon's getIntent(), while
                        // the row below uses its intent field.
                        setClickAction(actionButton, place.getTimestamp(), place.getPrimaryIconInfo().getIntent());
                        // The drawable is skipped only when the icon has no intent and a non-zero
                        // position; in every other case the icon's source id is loaded as the
                        // drawable.
                        if (!(place.getPrimaryIconInfo().getIntent() == null && place.getPrimaryIconInfo().getPosition() != 0)) {
                            actionButton.setImageDrawable(getResources().getDrawable(mimetypeIconId, null));
                        }
                        actionButton.setContentDescription(place.getPrimaryIconInfo().getLabel());
                        SemViewCompat.semSetHoverPopupType(actionButton, 1);
                        actionButton.setVisibility(View.VISIBLE);
                    }
                }
                Intent mapIntent = place.getPrimaryIconInfo().intent;
                setClickAction(contentLayout, place.getTimestamp(), mapIntent);
                // A long-press context menu is added only for suggestions with a title.
                if (place.title != null) {
                    contentLayout.setOnCreateContextMenuListener(new ContextMenuListener(this, place, 2));
                }
                contentLayout.setContentDescription((String) place.getContentsInfo().selectedAccount);
                contentLayout.setVisibility(View.VISIBLE);
                ((ImageView) contentLayout.findViewById(R.id.profile_image_view)).setImageDrawable(getResources().getDrawable(place.getRank(), null));
                arrayList.add(contentWrapper);
            }
        }
        // Old rows are removed first, so repeated binds do not stack rows.
        this.roundedCorner.removeAllViews();
        for (int i = 0; i < this.placeCards.size(); i++) {
            this.roundedCorner.addView((View) this.placeCards.get(i));
            if (i == 0) {
                // At i 0 the container holds only the first row, so this lookup finds that row's
                // divider; later rows keep theirs as separators.
                if (this.roundedCorner.findViewById(R.id.divider) != null) {
                    this.roundedCorner.findViewById(R.id.divider).setVisibility(View.GONE);
                }
            }
        }
        setVisibility(VISIBLE);
    }

    /**
     * Replaces any click listener already on the view; the action button and the row both go
     * through here, each with its own intent argument.
     */
    public final void setClickAction(View view, long timestamp, Intent intent) {
        if (intent != null) {
            Logger2.debug("PlacesCardView", "set onHandleIntent : " + intent.getAction());
            view.setOnClickListener(new IntentClickListener(this, intent, 3));
            return;
        }
        Logger2.debug("PlacesCardView", "set showPlaceMigrationDialog");
        view.setOnClickListener(new PlacesCardClickListener(this, timestamp, view));
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.roundedCorner = findViewById(R.id.rounded_corner);
        this.titleView = (TextView) findViewById(R.id.title);
        this.titleView.setContentDescription(getResources().getString(R.string.mid_layer_tts, new Object[]{this.titleView.getText()}));
        ContactDetailUtils.applyDarkModeBackground(this.roundedCorner);
    }
}
