package com.quramsoft.agifDecoder;

// Stand-in for the vendor's animated-GIF decoder (com.quramsoft.agifDecoder, Samsung Quram
// library, served by no registry). It reads the GIF's frame count, size and frame delays from the
// file's own blocks and draws each frame with the framework's android.graphics.Movie.

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class QuramAGIFDecoder {
    private byte[] data = new byte[0];
    private Movie movie;
    private int width;
    private int height;
    /** Each frame's delay in milliseconds, in file order. */
    private final List<Integer> frameDelays = new ArrayList<>();
    private int nextFrame;

    public QuramAGIFDecoder(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                data = out.toByteArray();
            }
        } catch (IOException | SecurityException e) {
            data = new byte[0];
        }
        parse();
        if (data.length > 0) {
            movie = Movie.decodeByteArray(data, 0, data.length);
        }
    }

    /** The number of image frames in the file (0 when it is no readable GIF). */
    public int getNumOfFrame() {
        return frameDelays.size();
    }

    /** The whole animation's length in milliseconds: the sum of every frame's delay. */
    public int getDelay() {
        int total = 0;
        for (int delay : frameDelays) {
            total += delay;
        }
        return total;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Draws the next frame (frames are taken in order, one per call) into dst, scaled to dst's
     * size. Returns false once every frame was decoded or when the file could not be read.
     */
    public boolean decodeFrame(Bitmap dst) {
        if (movie == null || dst == null || nextFrame >= frameDelays.size()) {
            return false;
        }
        int start = 0;
        for (int i = 0; i < nextFrame; i++) {
            start += frameDelays.get(i);
        }
        nextFrame++;
        movie.setTime(start);
        Canvas canvas = new Canvas(dst);
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        int movieWidth = movie.width() > 0 ? movie.width() : dst.getWidth();
        int movieHeight = movie.height() > 0 ? movie.height() : dst.getHeight();
        canvas.scale(dst.getWidth() / (float) movieWidth, dst.getHeight() / (float) movieHeight);
        movie.draw(canvas, 0f, 0f);
        return true;
    }

    /** Releases the file's bytes; no frame can be decoded afterwards. */
    public void finish() {
        movie = null;
        data = new byte[0];
        nextFrame = frameDelays.size();
    }

    // Walks the GIF's blocks: the logical screen gives the size, each graphic control extension
    // the delay of the image that follows it (in 1/100 s), each image descriptor one frame.
    private void parse() {
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            return;
        }
        width = u16(6);
        height = u16(8);
        int pos = 13;
        int packed = data[10] & 0xff;
        if ((packed & 0x80) != 0) {
            pos += 3 * (1 << ((packed & 7) + 1));
        }
        int pendingDelay = 0;
        while (pos < data.length) {
            int block = data[pos] & 0xff;
            if (block == 0x21 && pos + 1 < data.length) {
                int label = data[pos + 1] & 0xff;
                if (label == 0xF9 && pos + 7 < data.length) {
                    pendingDelay = u16(pos + 4) * 10;
                }
                pos = skipSubBlocks(pos + 2);
            } else if (block == 0x2C && pos + 9 < data.length) {
                int imagePacked = data[pos + 9] & 0xff;
                pos += 10;
                if ((imagePacked & 0x80) != 0) {
                    pos += 3 * (1 << ((imagePacked & 7) + 1));
                }
                pos = skipSubBlocks(pos + 1);
                frameDelays.add(pendingDelay);
                pendingDelay = 0;
            } else {
                break;
            }
        }
    }

    private int skipSubBlocks(int pos) {
        while (pos < data.length) {
            int size = data[pos] & 0xff;
            pos += 1 + size;
            if (size == 0) {
                break;
            }
        }
        return pos;
    }

    private int u16(int pos) {
        return (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8);
    }
}
