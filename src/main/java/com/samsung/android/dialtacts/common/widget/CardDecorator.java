package com.samsung.android.dialtacts.common.widget;

import android.content.Context;
import android.graphics.Canvas;

import app.roundedcorner.CardShadowHelper;

/**
 * The rounded corners of a card view (contact detail's third-party cards, the places cards, the
 * call log detail's yellow page card): CardShadowHelper made from the view's context alone, with
 * the names those views call it by.
 */
public class CardDecorator extends CardShadowHelper {

    public CardDecorator(Context context) {
        super(context, 0);
    }

    /** The colour painted outside the rounding of the chosen corners (the card's stroke colour). */
    public void setStroke(int corners, int color) {
        setRoundedCornerColor(corners, color);
    }

    public void setCornerColor(int corners, int color) {
        setRoundedCornerColor(corners, color);
    }

    /** Draws the corners over the canvas's clip bounds (the whole card as it is drawn). */
    public void drawRoundedCorners(Canvas canvas) {
        canvas.getClipBounds(roundedCornerBounds);
        drawRoundedCorner(canvas);
    }

    /** As drawRoundedCorners: the card's own clip bounds are the bounds. */
    @Override
    public void draw(Canvas canvas) {
        drawRoundedCorners(canvas);
    }

    public void drawCorners(Canvas canvas) {
        drawRoundedCorners(canvas);
    }
}
