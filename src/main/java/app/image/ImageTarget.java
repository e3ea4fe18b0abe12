package app.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target that hands the three outcomes of a load to its subclass: the loaded resource
 * (onLoaded), the error drawable (onFailed) and the placeholder when the load is cleared
 * (onCleared). The size comes from the request (override), as the target itself asks for the
 * original size. kind tells the subclasses' roles apart.
 */
public abstract class ImageTarget extends CustomTarget<Object> {
    public final int kind;

    public ImageTarget(int kind) {
        super();
        this.kind = kind;
    }

    public abstract void onLoaded(Object result);

    public abstract void onFailed(Drawable drawable);

    public abstract void onCleared(Drawable drawable);

    @Override
    public final void onResourceReady(@NonNull Object resource, @Nullable Transition<? super Object> transition) {
        onLoaded(resource);
    }

    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        onFailed(errorDrawable);
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
        onCleared(placeholder);
    }
}
