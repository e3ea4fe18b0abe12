/*
 * A Glide target for GIF loads that puts the GifDrawable into the binder's ImageView and starts it
 * when animate is set. type picks the binder class to cast to: 0 for ContactPhotoLoader and
 * anything else for LetterTilePhotoBinder. The type must match the binder passed, or a
 * ClassCastException follows.
 */
package dialer.photo;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class PhotoTarget extends app.target.ImageTarget {

    public final int type;

    public final PhotoBinder binder;

    public final boolean animate;

    public PhotoTarget(PhotoBinder photoBinder, boolean animate, int type) {
        super(0);
        this.type = type;
        this.binder = photoBinder;
        this.animate = animate;
    }

    private final void ignorePlaceholder(Drawable drawable) {
    }

    private final void ignoreErrorDrawable(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object obj) {
        switch (this.type) {
            case 0:
                // The cast holds because both binders create this target only for asGif requests.
                GifDrawable drawable = (GifDrawable) obj;
                ((ContactPhotoLoader) this.binder).imageView.setImageDrawable(drawable);
                if (this.animate) {
                    drawable.start();
                    return;
                }
                // Without animate, the drawable is set but never started here.
                return;
            default:
                GifDrawable drawable2 = (GifDrawable) obj;
                ((LetterTilePhotoBinder) this.binder).imageView.setImageDrawable(drawable2);
                if (this.animate) {
                    drawable2.start();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        // Both binder types drop the loaded drawable so the view no longer holds it.
        switch (this.type) {
            case 0:
                ((ContactPhotoLoader) this.binder).imageView.setImageDrawable(drawable);
                return;
            default:
                ((LetterTilePhotoBinder) this.binder).imageView.setImageDrawable(drawable);
                return;
        }
    }
}
