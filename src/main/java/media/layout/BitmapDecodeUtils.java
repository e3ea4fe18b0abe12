/*
 * Chooses a bitmap decoder by peeking at the stream header. The stream is wrapped in a
 * BufferedInputStream, and mark/reset let the first two bytes, then bytes 8 to 11, be read without
 * consuming them, so the chosen decoder still sees the whole image. A QMG header goes to a
 * BitmapFactory method found by reflection. A HEIC brand goes through an MP4 box walk that picks
 * BitmapFactory or SemBitmapFactory. Anything else goes to BitmapFactory. Most decode failures are
 * logged and leave a null result. Both the wrapper and the caller's stream are closed before
 * returning.
 */
package media.layout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.system.OsConstants;
import android.util.Log;

import com.samsung.android.media.SemBitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;

import app.Logger2;

import logging.LogFormatter;

import heif.BoxParser;
import heif.Mp4Box;
import heif.Mp4Reader;

public abstract class BitmapDecodeUtils {
    /**
     * Decodes a bitmap from the stream, using the QMG or HEIF decoders when the header matches
     * those formats, and closes the streams afterwards.
     */
    public static final Bitmap decode(InputStream inputStream, BitmapFactory.Options options) {
        BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
        bufferedStream.mark(2);
        Bitmap bitmap = null;
        // A QMG image starts with "QG"
        boolean isQmg = false;
        try {
            // read returns -1 at end of stream, so input shorter than two bytes is simply not
            // treated as QMG.
            int first = bufferedStream.read();
            int second = bufferedStream.read();
            bufferedStream.reset();
            isQmg = first == 'Q' && second == 'G';
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (isQmg) {
            try {
                // The method is looked up by reflection on every call. If it is absent,
                // NoSuchMethodException falls back to a plain decodeStream, while any other
                // exception leaves the bitmap null.
                Method method = Class.forName("android.graphics.BitmapFactory")
                        .getMethod("decodeStreamQMG", InputStream.class, Rect.class,
                        BitmapFactory.Options.class);
                method.setAccessible(true);
                bitmap = (Bitmap) method.invoke(null, bufferedStream, null, options);
                // With inJustDecodeBounds a null bitmap is expected, so the warning is logged only
                // for real decodes.
                if (bitmap == null && !options.inJustDecodeBounds) {
                    Logger2.warn("BitmapDecodeUtils", "decodeStreamQMG() bitmap is null");
                }
            } catch (NoSuchMethodException e) {
                bitmap = BitmapFactory.decodeStream(bufferedStream, null, options);
                if (bitmap == null && !options.inJustDecodeBounds) {
                    Logger2.warn("BitmapDecodeUtils", "decodeStream() bitmap is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A HEIC image has "heic" at bytes 8 to 11
            bufferedStream.mark(12);
            boolean isHeic = false;
            try {
                // The -1 end-of-stream results are ignored here, so on a short stream the brand
                // bytes read as -1 and the check fails.
                for (int skipped = 0; skipped < 8; skipped++) {
                    bufferedStream.read();
                }
                int first = bufferedStream.read();
                int second = bufferedStream.read();
                int third = bufferedStream.read();
                int fourth = bufferedStream.read();
                bufferedStream.reset();
                isHeic = first == 'h' && second == 'e' && third == 'i' && fourth == 'c';
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (isHeic) {
                boolean heifFailed = false;
                try {
                    // The remaining stream is copied into memory so that Mp4Reader can scan the
                    // bytes and the decoder can then reread them from the start.
                    byte[] bytes = bufferedStream.readAllBytes();
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
                    int available = byteStream.available();
                    byte[] data = new byte[available];
                    byteStream.read(data, 0, available);
                    Mp4Reader reader = new Mp4Reader(data);
                    ArrayList<Mp4Box> topLevelBoxes = new ArrayList<>();
                    ArrayList<Mp4Box> allBoxes = new ArrayList<>();
                    int seekSet = OsConstants.SEEK_SET;
                    // Offset 4 skips the first box's 32-bit size field, so the next int read is
                    // that box's type.
                    reader.seek(seekSet, 4L);
                    boolean hasFtyp;
                    try {
                        int boxType = BoxParser.readInt(reader);
                        Log.i("HeifSyntaxDetector", "ftyp" + boxType);
                        // 0x66747970 is "ftyp"
                        hasFtyp = boxType == 1718909296;
                    } catch (EOFException e) {
                        // Input too short to hold a type counts as having no ftyp, and the box
                        // lists then stay empty.
                        hasFtyp = false;
                    }
                    if (hasFtyp) {
                        // The position returned by seeking to the end serves as the parse limit;
                        // the reader is then rewound to 0 so boxes are read from the start.
                        long end = reader.seek(OsConstants.SEEK_END, 0L);
                        reader.seek(seekSet, 0L);
                        while (true) {
                            // The loop stops only when readBox returns null; each non-null result
                            // is a top-level box.
                            Mp4Box box = BoxParser.readBox(reader, end, "");
                            if (box == null) {
                                break;
                            }
                            topLevelBoxes.add(box);
                        }
                        // Flatten the box tree breadth first
                        ArrayDeque<Mp4Box> queue = new ArrayDeque<>(topLevelBoxes);
                        while (!queue.isEmpty()) {
                            Mp4Box box = queue.poll();
                            allBoxes.add(box);
                            // A null entry taken from a child list is still recorded but is not
                            // expanded.
                            if (box != null) {
                                ArrayList children = box.children;
                                if (children != null) {
                                    queue.addAll(children);
                                }
                            }
                        }
                    }
                    // Rewinds the in-memory copy to its first byte so the chosen decoder reads the
                    // image from the start.
                    byteStream.reset();
                    // Use BitmapFactory when an "ipco" box holds a property outside the known set
                    boolean hasUnknownProperty = false;
                    search:
                    for (Mp4Box box : allBoxes) {
                        // The labelled break leaves both loops at the first child type not in the
                        // list, so a single unknown property is enough.
                        if (box.type == 1768973167) {
                            for (Object child : box.children) {
                                switch (((Mp4Box) child).type) {
                                    case 1635088451:
                                    case 1668047216:
                                    case 1668246642:
                                    case 1752589123:
                                    case 1768778098:
                                    case 1769107316:
                                    case 1769173093:
                                    case 1819501932:
                                    case 1885434736:
                                    case 1885960297:
                                    case 1919709027:
                                        continue;
                                    default:
                                        hasUnknownProperty = true;
                                        break search;
                                }
                            }
                        }
                    }
                    if (hasUnknownProperty) {
                        bitmap = BitmapFactory.decodeStream(byteStream, null, options);
                    } else {
                        bitmap = SemBitmapFactory.decodeStream(byteStream, options);
                    }
                } catch (Throwable e) {
                    LogFormatter.log("decodeHEIFStream failed e=", e.getMessage(), "BitmapDecodeUtils");
                    heifFailed = true;
                }
                if (!heifFailed && bitmap == null && !options.inJustDecodeBounds) {
                    Logger2.warn("BitmapDecodeUtils", "decodeHEIFStream() bitmap is null");
                }
            } else {
                bitmap = BitmapFactory.decodeStream(bufferedStream, null, options);
                if (bitmap == null && !options.inJustDecodeBounds) {
                    Logger2.warn("BitmapDecodeUtils", "decodeStream() bitmap is null");
                }
            }
        }
        try {
            bufferedStream.close();
            // The caller's stream is closed as well, so it cannot be reused after this method
            // returns.
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
