package com.samsung.android.dialtacts.common.contactdetail.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.Logger2;
import app.entity.EntitySpan;
import listeners.ContactInfoClickListener;

// Type 0 links an entity inside a contact info card; type 1 starts an Intent from a Context.
public final class LinkSpan extends ClickableSpan {
    /**
     * 0 or 1. It selects both the click behaviour and the drawing style.
     */
    public final int type;
    public Object owner;
    public Object span;

    /**
     * Type 1. owner and span are left null by this constructor.
     */
    public LinkSpan() {
        this.type = 1;
    }

    public LinkSpan(ContactInfoCardView owner, EntitySpan span) {
        this.type = 0;
        this.owner = owner;
        this.span = span;
    }

    @Override
    public final void onClick(View widget) {
        switch (this.type) {
            case 0: {
                ContactInfoCardView cardView = (ContactInfoCardView) this.owner;
                // A click that follows a long click is swallowed.
                if (cardView.longClicked) {
                    cardView.longClicked = false;
                } else {
                    // The card's action listener carries the contact detail screen; a read-only
                    // card (no listener) ignores the click.
                    ContactInfoClickListener handler = cardView.presenter;
                    if (handler == null) {
                        return;
                    }
                    String value = ((EntitySpan) this.span).value;
                    ContactDetailFragment fragment = (ContactDetailFragment) handler.delegate;
                    fragment.eventLogger.logEvent("5308");
                    // The linked entity of an info row is a number: it opens in the dialer.
                    fragment.dialNumber(value);
                }
                return;
            }
            default:
                // When no activity handles the Intent, the error is logged and the click does
                // nothing.
                try {
                    ((Context) this.owner).startActivity((Intent) this.span);
                } catch (ActivityNotFoundException e) {
                    Logger2.debug("CU.LinkSpan", "ActivityNotFoundException");
                }
                return;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        switch (this.type) {
            // Only type 1 links are drawn bold and underlined. Type 0 keeps the default link
            // style.
            case 1: {
                super.updateDrawState(ds);
                ds.setTypeface(Typeface.create("sec-roboto-light", Typeface.BOLD));
                ds.setUnderlineText(true);
                return;
            }
            default:
                super.updateDrawState(ds);
                return;
        }
    }
}
