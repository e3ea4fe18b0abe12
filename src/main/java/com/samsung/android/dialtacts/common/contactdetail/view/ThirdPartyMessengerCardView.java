/*
 * LinearLayout card that draws rounded corners over its children and shows a modal action popup
 * listing a header entry's items. showPopup builds the popup and a PhoneNumberAdapter and sizes
 * the popup from the widest row within bounds. While the popup is showing, a layout change
 * listener stays on the card, and PopupDismissListener removes it on dismiss. setViewsVisibility
 * hides or shows child views and hides the whole card when hiding with visibleItemCount at zero.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ui2.PreDrawRunnable;
import app.dialer.util.ColorUtils;
import app.card.HeaderEntry;
import com.samsung.android.dialtacts.common.widget.CardDecorator;
import contact.detail.util.ContactDetailUtils;
import app.common.StatisticLogger;
import app.parcel4.ActionPopupWindow;

public class ThirdPartyMessengerCardView extends LinearLayout {
    public static final int NO_FLAG;
    public ContactDetailLaunchCallback callback;
    public LinearLayout container;
    public List items;
    public ArrayList displayItems;
    public boolean readOnly;
    /**
     * setViewsVisibility reads this: when it is 0 and views are being hidden, the card itself goes
     * GONE.
     */
    public int visibleItemCount;
    public ActionPopupWindow popupWindow;
    public PhoneNumberAdapter adapter;
    public final CardDecorator cardDecorator;

    static {
        NO_FLAG = 0;
    }

    public ThirdPartyMessengerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context viewContext = getContext();
        getResources().getBoolean(2131034124);
        this.cardDecorator = new CardDecorator(viewContext);
        this.cardDecorator.setRoundedCorners(15);
        this.cardDecorator.setRoundedCornerColor(15, ColorUtils.getColor(getContext(), 2131099659));
    }

    /**
     * Null entries are skipped. Showing views never makes the card itself visible again.
     */
    public final void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
        if (visibility == View.GONE && visibleItemCount == 0) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Each call builds a fresh popup and adapter over item.items, replacing any earlier
     * reference in popupWindow and adapter.
     */
    public final void showPopup(View view, HeaderEntry item) {
        StatisticLogger.sendLogWithDetail("501", "5551", item.title);
        this.popupWindow = new ActionPopupWindow(getContext());
        PhoneNumberAdapter phoneNumberAdapter = this.adapter = new PhoneNumberAdapter(getContext(), item.items, item);
        this.popupWindow.setAdapter(phoneNumberAdapter);
        ActionPopupWindow popup = this.popupWindow;
        popup.setOnItemClickListener(new ItemClickListener(this, 0));
        popup.setAnchorView(view);
        popup.setModal(true);
        View contentView = LayoutInflater.from(getContext()).inflate(2131560280, null);
        ((TextView) contentView.findViewById(2131363918)).setText(item.title);
        // Swap in the new header view; a popup that is already showing is shown again to pick it up.
        ActionPopupWindow headerPopup = this.popupWindow;
        boolean showing = headerPopup.popup.isShowing();
        if (showing) {
            View oldHeaderView = headerPopup.getPromptView();
            if (oldHeaderView != null) {
                ViewParent parent = oldHeaderView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(headerPopup.getPromptView());
                }
            }
        }
        headerPopup.setPromptView(contentView);
        if (showing) {
            headerPopup.show();
        }
        // The width is the widest measured row, raised to at least minWidth and capped at the card
        // width minus the side offset on both sides. For example, rows of 180, a minimum of 200, a
        // card of 600 and an offset of 24 give min(max(180, 200), 552) = 200. When the card is too
        // narrow, the cap wins over the minimum.
        int minWidth = getResources().getDimensionPixelSize(2131165600);
        int widthMax = getWidth() - getResources().getDimensionPixelOffset(2131165559) * 2;
        int width = Math.min(Math.max(app.contactdetail.ContactDetailUtils.measureMaxItemWidth(getContext(), this.adapter), minWidth), widthMax);
        ActionPopupWindow sizedPopup = this.popupWindow;
        sizedPopup.setWidth(width);
        // Uses the same offset that the width cap subtracts on each side.
        sizedPopup.setHorizontalOffset(getResources().getDimensionPixelOffset(2131165559));
        View.OnLayoutChangeListener onLayoutListener = new CardLayoutChangeListener(this, 0);
        // A fresh listener is added on each call, and the dismiss listener set next removes
        // exactly this instance.
        addOnLayoutChangeListener(onLayoutListener);
        this.popupWindow.setOnDismissListener(new PopupDismissListener(this, onLayoutListener, 0));
        this.popupWindow.show();
        View anchor = this.popupWindow.getAnchorView();
        // After the popup is shown, a pre-draw hook on the anchor runs PopupPositionRunnable. The
        // hook is added only when the anchor and its tree observer both exist.
        PopupPositionRunnable preDrawRunnable = new PopupPositionRunnable(this, 0);
        PreDrawRunnable preDrawListener = new PreDrawRunnable(anchor, preDrawRunnable, false);
        if (anchor != null && anchor.getViewTreeObserver() != null) {
            anchor.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The corners are drawn after the children, so they cover child content at the card edges.
        this.cardDecorator.drawRoundedCorners(canvas);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // container stays null until inflation finishes, so it must not be used before this
        // callback.
        this.container = (LinearLayout) findViewById(2131363916);
        ContactDetailUtils.applyDarkModeBackground(this);
    }
}
