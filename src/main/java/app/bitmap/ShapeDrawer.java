/*
 * Contract for painting a shape of a given color within bounds onto a canvas.
 */
package app.bitmap;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface ShapeDrawer {
    void draw(Canvas canvas, Rect bounds, int color);
}
