package dialer.photo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.photo.ProfilePictureTarget2;
import app.ui2.ContactPhotoUtils;

import avatar.AvatarColorPalette;

import b9.j_2;

import com.bumptech.glide.l_2;
import com.bumptech.glide.n_2;
import com.google.android.gms.common.internal.s_2;
import com.samsung.android.dialtacts.model.data.ContactInfo;

import u8.k_2;

/**
 * Shows photos cropped square and rounded. Defaults come from the avatar palette or the caller-id
 * drawables.
 */
public final class ContactPhotoLoader extends PhotoBinder {

    public ContactPhotoLoader(Context context, ImageView imageView, TextView textView) {
        super(context, imageView, textView);
    }

    @Override // dialer.photo.PhotoBinder
    public final void setBitmap(Bitmap bitmap) {
        // A null bitmap leaves the view unchanged. Finishing or destroyed activities are skipped
        // so nothing is set on a closed screen.
        if (bitmap != null) {
            Context context = this.context;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            this.textView.setText("");
            Bitmap resizeToSafeDimension = ContactPhotoUtils.resizeToSafeDimension(bitmap);
            int min = Math.min(resizeToSafeDimension.getWidth(), resizeToSafeDimension.getHeight());
            // Center crop to a square. A 300x200 bitmap keeps the middle 200x200, starting at x
            // 50, y 0.
            Bitmap squareBitmap = resizeToSafeDimension.getWidth() != resizeToSafeDimension.getHeight()
                    ? Bitmap.createBitmap(resizeToSafeDimension, (resizeToSafeDimension.getWidth() - min) / 2, (resizeToSafeDimension.getHeight() - min) / 2, min, min)
                    : resizeToSafeDimension;
            Resources resources = context.getResources();
            h3.a_2 roundedDrawable = new h3.a_2(resources, squareBitmap);
            roundedDrawable.b();
            this.imageView.setImageDrawable(roundedDrawable);
        }
    }

    @Override // dialer.photo.PhotoBinder
    public final void setDefaultColor(long id) {
        n_2 manager = com.bumptech.glide.b_2.d(this.context);
        View view = this.imageView;
        manager.g(new l_2(view));
        this.textView.setText("");
        // Negative ids take slot 0. Others cycle through 35 palette slots, so id 72 picks slot 2.
        int colorIndex = id < 0 ? 0 : (int) (id % 35);
        view.setBackgroundResource(AvatarColorPalette.colors[colorIndex]);
    }

    @Override // dialer.photo.PhotoBinder
    public final void setDefaultDrawable(long id) {
        // id % 4 stays within 0 to 3 for non-negative ids. For example, id 9 picks drawable 1.
        this.imageView.setImageDrawable(ContactPhotoUtils.getDefaultCallerIdDrawable((int) (id % 4), this.context.getResources()));
    }

    @Override // dialer.photo.PhotoBinder
    public final void setImageBytes(int width, int height, boolean animate, byte[] bytes) {
        Context context = this.context;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        ImageView imageView = this.imageView;
        // Background, tint and initials are cleared first so no leftover default shows under the
        // photo.
        imageView.setBackground(null);
        imageView.setImageTintList(null);
        this.textView.setText("");
        s_2 executor = o9.f_2.a;
        k_2 diskCacheStrategy = k_2.e;
        // GIF bytes go to a PhotoTarget that can start animation. All other bytes go to a
        // ProfilePictureTarget2.
        if (!ContactPhotoUtils.isGifData(bytes)) {
            k9.g_2 requestOptions = (k9.g_2) new k9.g_2().f(diskCacheStrategy);
            com.bumptech.glide.k_2 builder = ((com.bumptech.glide.k_2) ((com.bumptech.glide.k_2) com.bumptech.glide.b_2.d(context).b(Drawable.class).F(bytes).u(new j_2(), true)).k(width, height)).a(requestOptions);
            builder.D(new ProfilePictureTarget2(1, this), null, builder, executor);
            return;
        }
        k9.g_2 requestOptions2 = (k9.g_2) ((k9.g_2) new k9.g_2().u(new j_2(), true)).f(diskCacheStrategy);
        com.bumptech.glide.k_2 gifBuilder = ((com.bumptech.glide.k_2) com.bumptech.glide.b_2.d(context).c().F(bytes).k(width, height)).a(requestOptions2);
        gifBuilder.D(new PhotoTarget(this, animate, 0), null, gifBuilder, executor);
    }

    @Override // dialer.photo.PhotoBinder
    public final void setUri(String uri) {
        // Same as setUriForContact without a contact, so the no-contact options apply.
        setUriForContact(uri, null);
    }

    @Override // dialer.photo.PhotoBinder
    public final void setUriForContact(String uri, ContactInfo contactInfo) {
        k9.g_2 requestOptions;
        Context context = this.context;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        this.textView.setText("");
        // Options depend on whether contactInfo is null. Only the non-null path passes contactInfo
        // into the request.
        if (contactInfo == null) {
            requestOptions = (k9.g_2) ((k9.g_2) ((k9.g_2) new k9.g_2().u(new j_2(), true)).f(k_2.c)).q(true);
        } else {
            requestOptions = (k9.g_2) ((k9.g_2) new k9.g_2().u(new j_2(), true)).p(new n9.d_2(contactInfo));
        }
        ImageView imageView = this.imageView;
        com.bumptech.glide.b_2.e(imageView).o(uri).a(requestOptions).C(imageView);
    }
}
