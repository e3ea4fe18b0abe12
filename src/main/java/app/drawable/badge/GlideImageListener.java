/*
 * Handles the outcome of a Glide drawable request tied to a cache entry and an image view. On
 * success it consumes the result and starts a second request for the entry's URI into the stored
 * view, center-cropped and cached on disk as the transformed resource. Failures are left to Glide.
 */
package app.drawable.badge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import app.Logger2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Preconditions;

/**
 * Glide listener of a full-size contact photo: once the photo is ready (loaded off screen at the
 * view's size), it is loaded again straight into the view, from Glide's caches.
 */
public final class GlideImageListener implements RequestListener<Drawable> {
    public final CacheEntry data;
    public final ImageView target;

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> loadFailure, boolean isFirstResource) {
        // Returning false lets Glide carry on with its normal failure handling for the target.
        return false;
    }

    public GlideImageListener(CacheEntry entry, ImageView simImageView) {
        this.data = entry;
        this.target = simImageView;
    }

    @Override
    public final boolean onResourceReady(Drawable obj, Object model, Target<Drawable> readyTarget, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = obj;
        Context context = Logger2.appContext();
        // Throws a NullPointerException with this message if no application context is available.
        Preconditions.checkNotNull(context,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        // The request manager comes from the application context, so the new request follows the
        // application's lifecycle rather than an activity's.
        RequestManager requestManager = Glide.get(context).getRequestManagerRetriever().get(context);
        Uri uri = this.data.uri;
        RequestBuilder<Drawable> requestBuilder = requestManager.as(Drawable.class);
        // Glide's load(Uri) handles android.resource URIs (theme and signature) itself.
        RequestBuilder<Drawable> loaded = requestBuilder.load(uri);
        requestBuilder = loaded;
        requestBuilder.apply(new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(this.target);
        // Returning true tells Glide the resource was handled, so the original target is not given
        // it.
        return true;
    }
}
