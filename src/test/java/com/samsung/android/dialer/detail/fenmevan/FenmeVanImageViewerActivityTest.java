/*
 * Robolectric tests of the image viewer activity, each opening it with an intent that carries an
 * image location in the "uri" extra. The setup makes background loads finish inside the activity's
 * setup, and the helper then idles the main looper long enough for the placeholder fade to end.
 * The tests cover three cases: a readable PNG is drawn and fills most of the window, a missing
 * file leaves the image view empty, and a click on the close view finishes the activity.
 */
package com.samsung.android.dialer.detail.fenmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The image viewer: the detail screen starts it with the image's location in the "uri" extra. */
@RunWith(RobolectricTestRunner.class)
public class FenmeVanImageViewerActivityTest {
    @Before
    public void runLoadsOnTheCallingThread() {
        // Runnable::run does each AsyncTask's background work on the calling thread, so setup()
        // returns only after the image load has ended; otherwise the assertions could run before
        // decoding.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void reset() {
        // Restores the default executor so the inline override does not carry into other tests.
        ShadowPausedAsyncTask.reset();
    }

    private static FenmeVanImageViewerActivity open(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FenmeVanImageViewerActivity.class);
        intent.putExtra("uri", uri);
        FenmeVanImageViewerActivity activity = Robolectric.buildActivity(FenmeVanImageViewerActivity.class, intent).setup().get();
        // The placeholder fades in over 300 ms once the load is done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    @Test
    public void showsTheImageAtTheGivenUri() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // A 4×3 ARGB bitmap compressed as PNG gives a small valid file; PNG is lossless, so
            // the quality argument of 100 has no effect.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FenmeVanImageViewerActivity activity = open(Uri.fromFile(file).toString());

        assertNotNull(activity.imageView.getDrawable());
        // An alpha of exactly 1 with zero tolerance shows the fade ran to its end within the 500
        // ms idle.
        assertEquals(1.0f, activity.placeholderView.getAlpha(), 0.0f);
        // As the window lays the screen out: the image fills the screen, under the view a tap closes it on.
        android.view.View window = activity.getWindow().getDecorView();
        android.view.View close = activity.findViewById(com.samsung.android.dialer.R.id.fenme_van_image_viewer_view);
        for (android.view.View view : new android.view.View[]{activity.imageView, close}) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // Integer halves of the window size: in a 1080×2280 window, each view must be wider
            // than 540 and taller than 1140 px.
            assertTrue(view.getWidth() > window.getWidth() / 2 && view.getHeight() > window.getHeight() / 2);
            // Both corners must lie within the window, so no part of the view is off screen.
            assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                    && at[1] + view.getHeight() <= window.getHeight());
        }
    }

    @Test
    public void unreadableImageLeavesTheViewEmpty() {
        FenmeVanImageViewerActivity activity = open("file:///no/such/image.png");

        assertNull(activity.imageView.getDrawable());
        // The placeholder still ends fully opaque when the load fails.
        assertEquals(1.0f, activity.placeholderView.getAlpha(), 0.0f);
    }

    @Test
    public void closeButtonGoesBack() {
        ActivityController<FenmeVanImageViewerActivity> controller = Robolectric.buildActivity(
            FenmeVanImageViewerActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), FenmeVanImageViewerActivity.class)).setup();
        FenmeVanImageViewerActivity activity = controller.get();
        activity.findViewById(com.samsung.android.dialer.R.id.fenme_van_image_viewer_view).performClick();
        assertTrue(activity.isFinishing());
    }
}
