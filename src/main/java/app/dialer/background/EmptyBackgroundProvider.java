/*
 * A background that draws nothing; getSize just returns whatever value callers stored in
 * resourceId.
 */
package app.dialer.background;

import android.graphics.Canvas;
import android.graphics.Rect;

import contacts.storage.ContactLabels;

public final class EmptyBackgroundProvider extends ContactLabels {
    public int resourceId;

    @Override
    public final void draw(Canvas canvas, Rect rect) {
    }

    @Override
    public final int getSize() {
        return this.resourceId;
    }
}
