package com.quramsoft.agifEncoder;

// Stand-in for the vendor's animated-GIF encoder (com.quramsoft.agifEncoder, Samsung Quram
// library, served by no registry). It writes a GIF89a file: one global palette (a 6x7x6 colour
// cube plus a transparent entry), a loop extension, and per frame a graphic control extension
// and an LZW-coded image. addFrameTP ("transparent pixels") writes pixels that did not change
// from the previous frame, within the threshold, as transparent so the previous frame shows.

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public class QuramAGIFEncoder {
    private static final int TRANSPARENT_INDEX = 255;
    private static final int[] BAYER = {0, 8, 2, 10, 12, 4, 14, 6, 3, 11, 1, 9, 15, 7, 13, 5};

    private int x;
    private int y;
    private int globalWidth;
    private int globalHeight;
    private int width;
    private int height;
    private int delayMs;
    private int repeat = -1;
    private boolean dither;
    private boolean transparent;
    private int threshold;
    private OutputStream out;
    private boolean headerWritten;
    private int[] previous;

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setGlobalSize(int width, int height) {
        this.globalWidth = width;
        this.globalHeight = height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Each frame's delay in milliseconds (stored in 1/100 s). */
    public void setDelay(int delayMs) {
        this.delayMs = Math.max(0, delayMs);
    }

    /** 0 loops forever, n loops n times; a negative value writes no loop extension. */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /** Non-zero applies ordered dithering when mapping colours onto the palette. */
    public void setDither(int dither) {
        this.dither = dither != 0;
    }

    /** Non-zero lets addFrameTP write unchanged pixels as transparent. */
    public void setTransparent(int transparent) {
        this.transparent = transparent != 0;
    }

    /** The largest per-channel difference from the previous frame still counted as unchanged. */
    public void setThreshold(int threshold) {
        this.threshold = Math.max(0, threshold);
    }

    /** Opens the output file; returns false when it cannot be written. */
    public boolean start(String path) {
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            headerWritten = false;
            previous = null;
            return true;
        } catch (IOException e) {
            out = null;
            return false;
        }
    }

    /** Appends one frame taken from bitmap (its top-left width x height pixels). */
    public boolean addFrameTP(Bitmap bitmap) {
        if (out == null || bitmap == null) {
            return false;
        }
        int w = width > 0 ? Math.min(width, bitmap.getWidth()) : bitmap.getWidth();
        int h = height > 0 ? Math.min(height, bitmap.getHeight()) : bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            if (!headerWritten) {
                writeHeader(w, h);
            }
            byte[] indices = new byte[w * h];
            boolean anyTransparent = false;
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                boolean clear = Color.alpha(c) < 128
                        || (transparent && previous != null && previous.length == pixels.length
                            && unchanged(c, previous[i]));
                if (clear) {
                    indices[i] = (byte) TRANSPARENT_INDEX;
                    anyTransparent = true;
                } else {
                    indices[i] = (byte) paletteIndex(c, i % w, i / w);
                }
            }
            // Graphic control extension: keep the previous frame (disposal 1) under this one.
            out.write(0x21);
            out.write(0xF9);
            out.write(4);
            out.write((1 << 2) | (anyTransparent ? 1 : 0));
            writeShort(Math.round(delayMs / 10f));
            out.write(TRANSPARENT_INDEX);
            out.write(0);
            // Image descriptor, no local palette.
            out.write(0x2C);
            writeShort(x);
            writeShort(y);
            writeShort(w);
            writeShort(h);
            out.write(0);
            writeLzw(indices);
            previous = pixels;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the trailer and closes the file. */
    public boolean finish() {
        if (out == null) {
            return false;
        }
        try {
            if (!headerWritten) {
                writeHeader(Math.max(width, 1), Math.max(height, 1));
            }
            out.write(0x3B);
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            out = null;
            previous = null;
        }
    }

    private boolean unchanged(int c, int p) {
        return Color.alpha(p) >= 128
                && Math.abs(Color.red(c) - Color.red(p)) <= threshold
                && Math.abs(Color.green(c) - Color.green(p)) <= threshold
                && Math.abs(Color.blue(c) - Color.blue(p)) <= threshold;
    }

    // The palette is a 6 (red) x 7 (green) x 6 (blue) cube; index 255 is the transparent entry.
    private int paletteIndex(int c, int px, int py) {
        int bias = dither ? BAYER[(py & 3) * 4 + (px & 3)] * 3 - 22 : 0;
        int r = level(Color.red(c) + bias, 6);
        int g = level(Color.green(c) + bias, 7);
        int b = level(Color.blue(c) + bias, 6);
        return (r * 7 + g) * 6 + b;
    }

    private static int level(int value, int levels) {
        int v = Math.max(0, Math.min(255, value));
        return (v * (levels - 1) + 127) / 255;
    }

    private void writeHeader(int frameWidth, int frameHeight) throws IOException {
        out.write(new byte[] {'G', 'I', 'F', '8', '9', 'a'});
        writeShort(globalWidth > 0 ? globalWidth : frameWidth);
        writeShort(globalHeight > 0 ? globalHeight : frameHeight);
        out.write(0xF7); // global palette of 256 entries, 8-bit colour resolution
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            if (i < 6 * 7 * 6) {
                int r = i / 42;
                int g = (i / 6) % 7;
                int b = i % 6;
                out.write(r * 255 / 5);
                out.write(g * 255 / 6);
                out.write(b * 255 / 5);
            } else {
                out.write(0);
                out.write(0);
                out.write(0);
            }
        }
        if (repeat >= 0) {
            out.write(0x21);
            out.write(0xFF);
            out.write(11);
            out.write(new byte[] {'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0'});
            out.write(3);
            out.write(1);
            writeShort(repeat);
            out.write(0);
        }
        headerWritten = true;
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    // GIF LZW with an 8-bit minimum code size: codes grow from 9 to 12 bits; a full table is
    // cleared. The code size rises after the entry numbered 1 << codeSize is added, which is when
    // a decoder (one entry behind) reaches the same size.
    private void writeLzw(byte[] indices) throws IOException {
        out.write(8);
        BlockWriter writer = new BlockWriter(out);
        final int clear = 256;
        final int end = 257;
        HashMap<Integer, Integer> table = new HashMap<>();
        int codeSize = 9;
        int nextCode = 258;
        writer.write(clear, codeSize);
        if (indices.length == 0) {
            writer.write(end, codeSize);
            writer.finish();
            return;
        }
        int prefix = indices[0] & 0xff;
        for (int i = 1; i < indices.length; i++) {
            int k = indices[i] & 0xff;
            int key = (prefix << 8) | k;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writer.write(prefix, codeSize);
            if (nextCode < 4096) {
                table.put(key, nextCode);
                if (nextCode == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
                nextCode++;
            } else {
                writer.write(clear, codeSize);
                table.clear();
                codeSize = 9;
                nextCode = 258;
            }
            prefix = k;
        }
        writer.write(prefix, codeSize);
        if (nextCode < 4096 && nextCode == (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        writer.write(end, codeSize);
        writer.finish();
    }

    /** Packs codes least-significant bit first into data sub-blocks of up to 255 bytes. */
    private static final class BlockWriter {
        private final OutputStream out;
        private final byte[] block = new byte[255];
        private int blockSize;
        private int bits;
        private int bitCount;

        BlockWriter(OutputStream out) {
            this.out = out;
        }

        void write(int code, int size) throws IOException {
            bits |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                put(bits & 0xff);
                bits >>>= 8;
                bitCount -= 8;
            }
        }

        void finish() throws IOException {
            if (bitCount > 0) {
                put(bits & 0xff);
                bits = 0;
                bitCount = 0;
            }
            if (blockSize > 0) {
                out.write(blockSize);
                out.write(block, 0, blockSize);
                blockSize = 0;
            }
            out.write(0);
        }

        private void put(int b) throws IOException {
            block[blockSize++] = (byte) b;
            if (blockSize == 255) {
                out.write(255);
                out.write(block, 0, 255);
                blockSize = 0;
            }
        }
    }
}
