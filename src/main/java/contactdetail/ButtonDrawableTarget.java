/*
 * Shows an image-load result as the button's left compound drawable, sizing it to a square of size
 * by size pixels when the load succeeds or fails.
 */
package contactdetail;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import app.image.ImageTarget;

public final class ButtonDrawableTarget extends ImageTarget {
    public final int size;
    public final Button button;

    public ButtonDrawableTarget(int size, Button button) {
        super(0);
        this.size = size;
        this.button = button;
    }

    @Override
    public final void onCleared(Drawable drawable) {
        // Unlike the other two callbacks, this one attaches the drawable without setting its
        // bounds first.
        this.button.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public final void onFailed(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, this.size, this.size);
        }
        this.button.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public final void onLoaded(Object result) {
        Drawable resource = (Drawable) result;
        // setCompoundDrawables needs bounds already set, so a size of 48 gives bounds 0,0,48,48
        // before attaching.
        resource.setBounds(0, 0, this.size, this.size);
        this.button.setCompoundDrawables(resource, null, null, null);
    }
}
