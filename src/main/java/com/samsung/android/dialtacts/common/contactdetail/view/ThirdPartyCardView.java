/*
 * Builds a card with up to two third-party rows, spay and toss, in a content container and opens
 * the matching action on click. bindCardData inflates a row for each visible item and wires both
 * its action button and the row itself to listeners that carry the card data. showContactAction,
 * reached from those buttons, either launches the payment intent directly for a single number or
 * asks the host fragment to show a number picker. A CardDecorator draws the rounded stroke on top
 * of the children.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;
import com.samsung.android.dialer.R;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslLinearLayoutCompat;

import java.util.ArrayList;

import app.contactcard.ThirdPartyCardData;
import app.dialer.util.ColorUtils;
import contact.detail.util.ContactDetailUtils;
import com.samsung.android.dialtacts.common.widget.CardDecorator;

public class ThirdPartyCardView extends LinearLayout {
    public static final int DEFAULT_ACTION_TYPE = 0;
    /**
     * Set up once in the constructor with radius 15 and the common card stroke color.
     */
    public final CardDecorator cardDecorator;
    public LinearLayout mContentContainer;

    private SeslLinearLayoutCompat getContentLayout() {
        return (SeslLinearLayoutCompat) LayoutInflater.from(getContext()).inflate(R.layout.list_item_generic_simple_list, this, false);
    }

    public ThirdPartyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context context2 = getContext();
        boolean z = getResources().getBoolean(R.bool.card_is_nfc_card_tile_view);
        this.cardDecorator = new CardDecorator(context2);
        this.cardDecorator.setRadius(15);
        this.cardDecorator.setStroke(15, ColorUtils.getColor(getContext(), R.color.contact_detail_common_card_stroke_color));
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the decoration over the child rows rather than under them.
        super.dispatchDraw(canvas);
        this.cardDecorator.draw(canvas);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // bindCardData writes into this container, so it must not run before inflation finishes.
        this.mContentContainer = findViewById(R.id.immobilizer_content_container);
        ContactDetailUtils.applyDarkModeBackground(this);
    }

    public final void bindCardData(ThirdPartyCardData cardData, ContactDetailActions listener, boolean isSelectionMode) {
        // The container is cleared even for null cardData, which then returns without changing
        // visibility and leaves an empty card at its previous visibility.
        this.mContentContainer.removeAllViews();
        if (cardData != null) {
            boolean showSpayItem = cardData.isVisibleGiftItem();
            boolean showTossItem = cardData.isVisibleTransferItemToss();
            // The card shows only with at least one visible item and a non-empty display number
            // list; otherwise it is hidden.
            if ((showSpayItem || showTossItem) && cardData.getDisplayNumbers().size() != 0) {
                View contentLayout;
                LinearLayout contentContainer;
                TextView titleTextView;
                TextView infoTextView;
                ImageButton actionButton;
                if (showSpayItem) {
                    contentLayout = getContentLayout();
                    contentContainer = contentLayout.findViewById(R.id.list_line);
                    contentContainer.setTag("samsung_pay_content_view");
                    titleTextView = (TextView) contentContainer.findViewById(R.id.immobilizer_title);
                    titleTextView.setText(getResources().getString(R.string.immobilizer_alert_title_samsung_pay));
                    infoTextView = (TextView) contentContainer.findViewById(R.id.immobilizer_summary);
                    CharSequence str = cardData.getSpayAppName();
                    infoTextView.setText(str);
                    actionButton = (ImageButton) contentContainer.findViewById(R.id.immobilizer_action_button);
                    actionButton.setTag("samsung_pay_icon");
                    actionButton.setImageDrawable(cardData.getSpayAppIcon());
                    actionButton.setContentDescription(str);
                    // Type 1 makes CardActionClickListener call showContactAction with card type
                    // 0, which picks the spay dialog title.
                    actionButton.setOnClickListener(new CardActionClickListener(this, actionButton, listener, cardData, 1));
                    // In selection mode the row and button stay in place but stop taking clicks.
                    actionButton.setClickable(!isSelectionMode);
                    this.mContentContainer.addView(contentLayout, 0);
                    // This row's divider is hidden; the toss row keeps its own.
                    contentContainer.findViewById(R.id.divider).setVisibility(View.GONE);
                    contentContainer.setOnClickListener(new ThirdPartyCardClickListener(this, listener, cardData, 1));
                    contentContainer.setVisibility(View.VISIBLE);
                    contentContainer.setClickable(!isSelectionMode);
                }
                if (showTossItem) {
                    contentLayout = getContentLayout();
                    contentContainer = contentLayout.findViewById(R.id.list_line);
                    contentContainer.setTag("toss_content_view");
                    titleTextView = (TextView) contentContainer.findViewById(R.id.immobilizer_title);
                    infoTextView = (TextView) contentContainer.findViewById(R.id.immobilizer_summary);
                    actionButton = (ImageButton) contentContainer.findViewById(R.id.immobilizer_action_button);
                    titleTextView.setText(getResources().getString(R.string.immobilizer_alert_title_toss));
                    infoTextView.setText(getResources().getString(R.string.immobilizer_alert_summary_number_of_recipients_toss));
                    actionButton.setTag("toss_icon");
                    actionButton.setImageDrawable(getResources().getDrawable(R.drawable.immobilizer_action_button_toss_icon_selector, null));
                    actionButton.setContentDescription(getResources().getString(R.string.immobilizer_alert_summary_number_of_recipients_toss));
                    actionButton.setOnClickListener(new CardActionClickListener(this, actionButton, listener, cardData, 0));
                    // XOR with true is the same as negation: the button is clickable only outside
                    // selection mode.
                    actionButton.setClickable(isSelectionMode ^ true);
                    this.mContentContainer.addView(contentLayout, 1);
                    contentContainer.setOnClickListener(new ThirdPartyCardClickListener(this, listener, cardData, 0));
                    contentContainer.setVisibility(View.VISIBLE);
                    contentContainer.setClickable(isSelectionMode ^ true);
                }
                setVisibility(View.VISIBLE);
                return;
            }
            setVisibility(View.GONE);
        }
    }

    public static void showContactAction(View view, ContactDetailActions listener, int cardType, ThirdPartyCardData cardData) {
        // Display numbers decide the branch and the list shown in the picker; checked numbers
        // supply the number for a direct launch.
        ArrayList numbers = cardData.getDisplayNumbers();
        int size = numbers.size();
        ArrayList checkedNumbers = cardData.getCheckedNumbers();
        CharSequence appName = cardData.getSpayAppName();
        ContactDetailFragment host = listener.host;
        // Exactly one display number launches at once with the first checked number, so
        // checkedNumbers must then hold at least one entry; any other size, including 0, opens the
        // picker.
        if (size == 1) {
            ContactDetailFragment.launchPaymentIntent(host, cardType, (String) checkedNumbers.get(0), (String) appName);
        } else {
            // With several numbers the user picks one in a dialog first.
            String title = cardType == 0
                    ? host.getString(R.string.immobilizer_dialog_title_samsung_pay) + " (" + appName + ")"
                    : host.getString(R.string.immobilizer_dialog_title_toss) + " (" + host.getString(R.string.immobilizer_alert_summary_number_of_recipients_toss) + ")";
            // The dialog title is the matching title string plus a parenthesised detail: the app
            // name for card type 0, and the recipients summary otherwise. The consumer receives
            // the card type, both number lists and the app name to act on the choice.
            host.showSelectNumberDialog(view, title, numbers, new PhoneNumberSelectConsumer(listener, cardType, checkedNumbers, numbers, appName));
        }
    }
}
