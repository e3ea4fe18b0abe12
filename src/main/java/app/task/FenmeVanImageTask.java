/*
 * Loads an image from a content URI off the main thread, shows it in a viewer activity, and fades
 * a placeholder view in once loading ends. The activity is held only through a WeakReference, so
 * each callback re-reads it and does nothing once it has been collected. Cancelling clears that
 * reference. The only constructor sets mode 0.
 */
package app.task;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;

import app.Logger2;

import com.samsung.android.dialer.detail.fenmevan.FenmeVanImageViewerActivity;

import java.io.InputStream;
import java.lang.ref.WeakReference;


public final class FenmeVanImageTask extends AsyncTask {
    // 0 loads the Call+ image, 1 drains the job work queue
    public final int mode;
    public final Object target;

    public FenmeVanImageTask(FenmeVanImageViewerActivity activity) {
        super();
        this.mode = 0;
        this.target = new WeakReference<>(activity);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0: {
                Void[] ignored = (Void[]) params;
                FenmeVanImageViewerActivity activity = ((WeakReference<FenmeVanImageViewerActivity>) this.target).get();
                Drawable drawable = null;
                // A missing activity or a null imageUri skips loading and returns null.
                if (activity != null && activity.imageUri != null) {
                    try {
                        Drawable loaded;
                        // try-with-resources closes the stream even when decoding fails. Any
                        // exception from opening or decoding is logged and leaves drawable null.
                        try (InputStream stream = activity.getContentResolver().openInputStream(Uri.parse(activity.imageUri))) {
                            loaded = Drawable.createFromStream(stream, null);
                        }
                        drawable = loaded;
                    } catch (Exception ignoredError) {
                        Logger2.error("FenmeVanImageViewerActivity", "Unable to open content: " + activity.imageUri);
                    }
                }
                return drawable;
            }
            default:
                // Mode 1 (the job work-queue drain) stands in FenmeVanImageTaskLegacyKinds.java.
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object object) {
        switch (mode) {
            case 0: {
                Drawable drawable = (Drawable) object;
                FenmeVanImageViewerActivity activity = ((WeakReference<FenmeVanImageViewerActivity>) this.target).get();
                if (activity != null) {
                    // A null drawable, from a failed or skipped load, keeps the current image, but
                    // the fade still runs.
                    if (drawable != null) {
                        activity.imageView.setImageDrawable(drawable);
                    }

                    // Fades placeholderView from fully transparent to opaque over 300 ms.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(activity.placeholderView, "alpha", new float[]{0.0f, 1.0f});
                    animator.setDuration(300L);
                    animator.start();
                }
                return;
            }
            default:
                // Nothing to do once the queued work is finished
                return;
        }
    }

    @Override
    public void onCancelled() {
        switch (mode) {
            case 0:
                super.onCancelled();
                ((WeakReference<?>) this.target).clear();
                return;
            default:
                super.onCancelled();
                return;
        }
    }

    @Override
    public void onCancelled(Object object) {
        switch (mode) {
            default:
                // AsyncTask calls this instead of onPostExecute after cancellation. The super
                // implementation calls onCancelled(), so mode 0 also clears the reference on this
                // path.
                super.onCancelled(object);
                return;
        }
    }
}
