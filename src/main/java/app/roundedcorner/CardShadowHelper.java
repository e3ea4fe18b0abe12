package app.roundedcorner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Paints the rounded corners of a card or list: each chosen corner of the bounds gets the area
 * outside a quarter circle filled with the colour behind the card, so the content under it looks
 * rounded. The views draw it after their children, with the bounds taken from the canvas clip or
 * given to draw.
 *
 * Corners are a mask: 1 top left, 2 top right, 4 bottom left, 8 bottom right (15 all four).
 */
public class CardShadowHelper {
    public static final int TOP_LEFT = 1;
    public static final int TOP_RIGHT = 2;
    public static final int BOTTOM_LEFT = 4;
    public static final int BOTTOM_RIGHT = 8;
    public static final int ALL = 15;

    /** Radius of the corners in dp. */
    private static final float RADIUS_DP = 26f;

    /** The bounds the corners are drawn in when no rect is given (callers fill it from the canvas clip). */
    public final Rect roundedCornerBounds = new Rect();

    public final int kind;
    private final int radius;
    private final Paint[] paints = new Paint[4];
    private final Path path = new Path();
    private final RectF oval = new RectF();
    private int corners = ALL;

    public CardShadowHelper(Context context, int kind) {
        this.kind = kind;
        this.radius = Math.round(RADIUS_DP * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < paints.length; i++) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            paints[i] = paint;
        }
    }

    // ---- the corner mask ----

    /** Chooses the corners to round; a value outside 0..15 throws IllegalArgumentException. */
    public void setRoundedCorners(int corners) {
        if ((corners & ~ALL) != 0) {
            throw new IllegalArgumentException("Use wrong rounded corners to the param, corners = " + corners);
        }
        this.corners = corners;
    }

    public void setCorners(int corners) {
        setRoundedCorners(corners);
    }

    public void setRadius(int corners) {
        setRoundedCorners(corners);
    }

    public void setCornerRadius(int corners) {
        setRoundedCorners(corners);
    }

    public int getRoundedCorners() {
        return corners;
    }

    public int getCorners() {
        return corners;
    }

    public int getCornerRadius() {
        return corners;
    }

    /** The radius of the corners in pixels. */
    public int getRadiusPx() {
        return radius;
    }

    // ---- the colour behind the corners ----

    /** Sets the colour painted outside the rounding of the chosen corners. */
    public void setRoundedCornerColor(int corners, int color) {
        if ((corners & ~ALL) != 0) {
            throw new IllegalArgumentException("Use wrong rounded corners to the param, corners = " + corners);
        }
        for (int i = 0; i < paints.length; i++) {
            if ((corners & (1 << i)) != 0) {
                paints[i].setColor(color);
            }
        }
    }

    public void configure(int corners, int color) {
        setRoundedCornerColor(corners, color);
    }

    public void updateCorners(int corners, int color) {
        setRoundedCornerColor(corners, color);
    }

    public void setColor(int corners, int color) {
        setRoundedCornerColor(corners, color);
    }

    public void setShadowColor(int corners, int color) {
        setRoundedCornerColor(corners, color);
    }

    public void setShadow(int corners, int color) {
        setRoundedCornerColor(corners, color);
    }

    public void applyCorners(int corners, int color) {
        setRoundedCornerColor(corners, color);
    }

    /** The colour behind the given corner (one flag of the mask). */
    public int getRoundedCornerColor(int corner) {
        for (int i = 0; i < paints.length; i++) {
            if (corner == (1 << i)) {
                return paints[i].getColor();
            }
        }
        throw new IllegalArgumentException("Use multiple corners or wrong corner, corner = " + corner);
    }

    // ---- the bounds ----

    public Rect getClipBounds() {
        return roundedCornerBounds;
    }

    public Rect getBounds() {
        return roundedCornerBounds;
    }

    // ---- drawing ----

    /** Draws the chosen corners in roundedCornerBounds. */
    public void drawRoundedCorner(Canvas canvas) {
        drawRoundedCorner(canvas, roundedCornerBounds);
    }

    /** Draws the chosen corners in the given bounds. */
    public void drawRoundedCorner(Canvas canvas, Rect bounds) {
        if (bounds.isEmpty()) {
            return;
        }
        int r = Math.min(radius, Math.min(bounds.width(), bounds.height()) / 2);
        if (r <= 0) {
            return;
        }
        if ((corners & TOP_LEFT) != 0) {
            drawCorner(canvas, bounds.left, bounds.top, r, 180f, paints[0]);
        }
        if ((corners & TOP_RIGHT) != 0) {
            drawCorner(canvas, bounds.right - r, bounds.top, r, 270f, paints[1]);
        }
        if ((corners & BOTTOM_LEFT) != 0) {
            drawCorner(canvas, bounds.left, bounds.bottom - r, r, 90f, paints[2]);
        }
        if ((corners & BOTTOM_RIGHT) != 0) {
            drawCorner(canvas, bounds.right - r, bounds.bottom - r, r, 0f, paints[3]);
        }
    }

    /**
     * Fills the r x r square at (x, y) less the quarter circle of the corner whose arc starts at
     * startAngle (180 top left, 270 top right, 90 bottom left, 0 bottom right).
     */
    private void drawCorner(Canvas canvas, int x, int y, int r, float startAngle, Paint paint) {
        float cornerX;
        float cornerY;
        if (startAngle == 180f) {
            cornerX = x;
            cornerY = y;
            oval.set(x, y, x + 2f * r, y + 2f * r);
        } else if (startAngle == 270f) {
            cornerX = x + r;
            cornerY = y;
            oval.set(x - r, y, x + r, y + 2f * r);
        } else if (startAngle == 90f) {
            cornerX = x;
            cornerY = y + r;
            oval.set(x, y - r, x + 2f * r, y + r);
        } else {
            cornerX = x + r;
            cornerY = y + r;
            oval.set(x - r, y - r, x + r, y + r);
        }
        path.reset();
        path.moveTo(cornerX, cornerY);
        path.arcTo(oval, startAngle, 90f, false);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Draws the chosen corners at the view's bounds in its parent, following its vertical
     * translation (a list decoration drawing over a row).
     */
    public void drawRoundedCorner(View view, Canvas canvas) {
        int translationY = (int) view.getTranslationY();
        roundedCornerBounds.set(view.getLeft(), view.getTop() + translationY, view.getRight(),
                view.getBottom() + translationY);
        drawRoundedCorner(canvas, roundedCornerBounds);
    }

    public void draw(Canvas canvas) {
        drawRoundedCorner(canvas);
    }

    public void draw(Canvas canvas, Rect bounds) {
        drawRoundedCorner(canvas, bounds);
    }

    public void drawClipped(Canvas canvas) {
        drawRoundedCorner(canvas);
    }

    public void drawClip(Canvas canvas) {
        drawRoundedCorner(canvas);
    }

    public void drawShadow(Canvas canvas) {
        drawRoundedCorner(canvas);
    }

    public void drawShadow(Canvas canvas, Rect bounds) {
        drawRoundedCorner(canvas, bounds);
    }
}
