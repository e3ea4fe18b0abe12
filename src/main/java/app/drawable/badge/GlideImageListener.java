package app.drawable.badge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import app.Logger2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import u8.v_2;

public final class GlideImageListener implements k9.f_2 {
    public final CacheEntry data;
    public final ImageView target;

    /**
     * Failure callback does nothing, so a failed load changes nothing on the target view.
     */
    @Override
    public final void g(v_2 glideException, l9.g_2 loadFailure) {
    }

    public GlideImageListener(CacheEntry entry, ImageView simImageView) {
        this.data = entry;
        this.target = simImageView;
    }

    @Override
    public final boolean c(int i, Object obj, Object obj2) {
        Drawable drawable = (Drawable) obj;
        Context context = Logger2.appContext();
        o9.f_2.c(context,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        RequestManager requestManager = Glide.b(context).o.c(context);
        Uri uri = this.data.uri;
        RequestBuilder requestBuilder = requestManager.b(Drawable.class);
        RequestBuilder loaded = requestBuilder.G(uri);
        // Only android.resource URIs get the extra y(...) step. All other URIs, including a null
        // URI, use the plain load.
        if (uri != null && "android.resource".equals(uri.getScheme())) {
            requestBuilder = requestBuilder.y(loaded);
        } else {
            requestBuilder = loaded;
        }
        requestBuilder.a(((k9.g_2) new k9.g_2().c())
                .f(u8.k_2.d)).C(this.target);
        // Always returns true.
        return true;
    }
}
