/*
 * Holds MediaLoader, a single class that switches its behaviour on the type its constructor sets.
 * It creates and recycles bitmaps, writes a GIF drawable's bytes to a file, and points media
 * readers at a ByteBuffer or a file descriptor. It also loads photos from web URLs and builds
 * indexed property paths. Each role is a separate interface method with no state shared between
 * them, apart from the final type that n and r test.
 */
package render;

import G2.D_2;
import G2.E_2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.contactlist.data.PhotoDataSource;
import app.Logger2;
import app.contacts.source.CallbackDispatcher;
import app.coroutine.ErrorWrapper;
import app.coroutine.SearchProvider;
import bitmap.BitmapUtil;
import app.recents.CallLogJoiner;
import decode.DecodeFactory;
import model.service.ServiceLoader;
import appfunctions.FunctionResultParams;
import photo.PhotoResult;
import photorequest.PhotoRequest;
import app.contacts10.ContactsSource;
import app.factory3.CommonUtils;

// The roles below (Glide decoder/pool/encoder members, the web-URL photo source, the no-argument and
// CallLogJoiner constructors, propertyPath) are constructed or called by nothing here: the app builds
// MediaLoader only as kinds 7, 20, 22 and 24, held by fields that use none of them. Kept unchanged,
// out of the build. AppFunctionReturnWriter (out of reach) calls propertyPath as propertyKey.
final class MediaLoaderUnconstructedKinds {
static class MediaLoader implements A2.b_2, PhotoDataSource, B2.a_2, G2.p_2,
        E_2, SearchProvider, x2.l_2, ServiceLoader, DecodeFactory,
        ContactsSource {
    /**
     * Set once by the constructor; n and r read it, taking case 9 to mean the data object is a
     * ByteBuffer and any other value to mean it is a ParcelFileDescriptor.
     */
    public final int type;
    public static MediaLoader instance;

    public MediaLoader() {
        this.type = 2;
        new Paint().setColor(-1);
    }

    public MediaLoader(CallLogJoiner callLogJoiner, CallLogJoiner callLogJoiner2) {
        this.type = 19;
        callLogJoiner.getClass();
        
        if (!(0.0f <= 0.0f)) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Example: index 2 with name "contacts" gives "property/contacts[2]".
     */
    public static final String propertyPath(int index, String name) {
        FunctionResultParams functionResultParams = FunctionResultParams.EMPTY;
        return "property/" + name + "[" + index + "]";
    }

    /**
     * Prints the wrapped error's stack trace, then returns the default options instead of
     * rethrowing.
     */
    @Override
    public Object a(ErrorWrapper errorWrapper) {
        errorWrapper.printStackTrace();
        return CommonUtils.createDefaultOptions();
    }

    /**
     * Always allocates a new bitmap and never reuses one; d does the same, and g frees a bitmap at
     * once by recycling it.
     */
    @Override
    public Bitmap b(int i, int i2, Bitmap.Config config) {
        return Bitmap.createBitmap(i, i2, config);
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public Bitmap d(int i, int i2, Bitmap.Config config) {
        return Bitmap.createBitmap(i, i2, config);
    }

    /**
     * Returns true when the drawable's bytes reach the file, false on IOException; the exception
     * goes no further than the optional log.
     */
    @Override
    public boolean e(Object data, File file, x2.i_2 options) {
        K2.b_2 drawable = (K2.b_2) ((z2.A_2) data).get();
        boolean success;
        try {
            // A read-only view has its own position, so writing it out leaves the drawable's
            // buffer position untouched.
            ByteBuffer buffer = ((K2.g_2) drawable.m.b).a.d.asReadOnlyBuffer();
            
            S2.b_2.d(buffer, file);
            success = true;
        } catch (IOException e) {
            // Level 5 is Log.WARN, so the warning appears only when the tag is loggable at that
            // level.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            success = false;
        }
        return success;
        
    }

    @Override
    public boolean f() {
        return true;
    }

    @Override
    public void g(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public Object h() {
        return new ArrayList();
    }

    @Override
    public int j(x2.i_2 options) {
        return 1;
    }

    @Override
    public File k(x2.e_2 key) {
        return null;
    }

    @Override
    public void l(int i) {
    }

    @Override
    public void m(x2.e_2 key, Y5.A_2 value) {
    }

    @Override
    public void n(MediaMetadataRetriever retriever, Object obj) {
        // With case 9 the retriever reads from the buffer through D_2; otherwise the object must
        // be a ParcelFileDescriptor, and any other object throws ClassCastException.
        switch (this.type) {
            case 9:
                ByteBuffer buf = (ByteBuffer) obj;
                retriever.setDataSource(new D_2(buf));
                return;
            default:
                retriever.setDataSource(((ParcelFileDescriptor) obj).getFileDescriptor());
                return;
        }
    }

    @Override
    public void o(A2.b_2 actionMode, Bitmap bitmap) {
    }

    @Override
    public void p() {
    }

    @Override
    public void r(MediaExtractor extractor, Object obj) throws IOException {
        switch (this.type) {
            case 9:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                extractor.setDataSource(new D_2(byteBuffer));
                break;
            default:
                extractor.setDataSource(((ParcelFileDescriptor) obj).getFileDescriptor());
                break;
        }
    }

    @Override
    public void s() {
    }

    /**
     * Runs synchronously on the caller's thread. A success and a failure both reach the callback
     * with code 1, and the two cases differ only by whether the bytes are null.
     */
    @Override
    public void loadPhoto(PhotoRequest request, CallbackDispatcher callback) {
        Logger2.info("WebUrlDataSource", "load - photoRequest : " + request);
        // Checked before any network work, because the error path also needs the callback to
        // report through.
        if (callback == null) {
            throw new IllegalArgumentException("load complete listener is null");
        }
        InputStream inputStream = null;
        try {
            try {
                // A URL whose scheme is not HTTP(S) fails this cast; the catch below turns that
                // into a null-bytes result.
                URLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
                inputStream = new BufferedInputStream(connection.getInputStream());
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // Closed early, once decoding is done; the finally block closes it again, which a
                // BufferedInputStream allows.
                inputStream.close();
                byte[] bytes = BitmapUtil.toBytes(BitmapUtil.resize(bitmap, request.size));
                callback.applyPhotoResult(request, new PhotoResult(bytes, null, 1));
            } catch (Exception e) {
                Logger2.error("WebUrlDataSource", "load - " + e);
                callback.applyPhotoResult(request, new PhotoResult(null, null, 1));
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.error("WebUrlDataSource", "load : closing input stream exception - " + e);
                }
            }
        }
    }

    /**
     * Loads each request in turn with the same callback, so the caller gets one result per
     * request; the order follows the HashSet's iteration, which is unspecified.
     */
    @Override
    public void loadPhotos(HashSet set, CallbackDispatcher callback) {
        Logger2.info("WebUrlDataSource", "load - " + set);
        Iterator it = set.iterator();

        while (it.hasNext()) {
            loadPhoto((PhotoRequest) it.next(), callback);
        }
    }
}

}
