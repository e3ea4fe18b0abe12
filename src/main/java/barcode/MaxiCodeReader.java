/*
 * Decodes a MaxiCode symbol from a binarized image in four stages. It finds the bounding box of
 * all black pixels and samples it as a 33-row by 30-column module grid. It then gathers module
 * bits into 144 six-bit codewords through MaxiCodeHelper.BIT_NUMBERS. Finally it error-corrects
 * and parses those codewords by mode. The primary codewords are corrected first, because the mode
 * read from codeword 0 decides the layout of the rest. The result carries the text, the kept data
 * codewords, no points, and the mode as error-correction metadata.
 */
package barcode;

import app.dialer.support.DelegatingAdapter;
import barcode.core.BitmapSource;
import barcode.core.DecodeHint;
import barcode.core.DecodeResult;
import barcode.core.Decoder;
import barcode.core.Format;
import barcode.core.FormatFailure;
import barcode.core.MissingResultException;
import barcode.core.Point;
import barcode.core.ReadException;
import com.google.zxing.common.BitMatrix;
import barcode.maxicode.MaxiCodeHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

public final class MaxiCodeReader implements Decoder {
    public static final Point[] NO_POINTS = new Point[0];
    /**
     * The one corrector is reused by every decode call, and no other instance state changes.
     */
    public final DelegatingAdapter rsDecoder = new DelegatingAdapter(25);

    @Override
    public final DecodeResult decode(BitmapSource bitmapSource, Map map) throws ReadException, FormatFailure, MissingResultException {
        int codewordCount;
        BitMatrix bitMatrix = bitmapSource.getBlackMatrix();
        int[] enclosingRectangle = null;
        // The box starts inverted so the first black bit sets all four edges. If the image has no
        // black pixel, the box stays inverted.
        int left = bitMatrix.width;
        int height = bitMatrix.height;
        int right = -1;
        int bottom = -1;
        int top = height;
        for (int y = 0; y < height; y++) {
            int word = 0;
            while (true) {
                int rowSize = bitMatrix.rowSize;
                if (word < rowSize) {
                    // Rows are packed 32 pixels per int, and an all-zero word is skipped without
                    // further work.
                    int bits = bitMatrix.bits[(rowSize * y) + word];
                    if (bits != 0) {
                        if (y < top) {
                            top = y;
                        }
                        if (y > bottom) {
                            bottom = y;
                        }
                        int wordStart = word << 5;
                        // Only a word that starts left of the current edge can move it. The loop
                        // finds the lowest set bit, which is the leftmost pixel. For example, bits
                        // 0b1000 in word 2 gives 64 + 3 = 67.
                        if (wordStart < left) {
                            int lowBit = 0;
                            while ((bits << (31 - lowBit)) == 0) {
                                lowBit++;
                            }
                            int candidateLeft = lowBit + wordStart;
                            if (candidateLeft < left) {
                                left = candidateLeft;
                            }
                        }
                        int wordEnd = wordStart + 31;
                        // The highest set bit is the rightmost pixel. The loop always stops
                        // because bits is non-zero here.
                        if (wordEnd > right) {
                            int highBit = 31;
                            while ((bits >>> highBit) == 0) {
                                highBit--;
                            }
                            int candidateRight = wordStart + highBit;
                            if (candidateRight > right) {
                                right = candidateRight;
                            }
                        }
                    }
                    word++;
                } else {
                    break;
                }
            }
        }
        if (right >= left && bottom >= top) {
            // Stores left, top, width and height, with both edges inclusive. For example, left 10
            // and right 69 give a width of 60.
            enclosingRectangle = new int[]{left, top, right - left + 1, bottom - top + 1};
        }
        if (enclosingRectangle == null) {
            throw MissingResultException.INSTANCE;
        }
        int rectLeft = enclosingRectangle[0];
        int rectTop = enclosingRectangle[1];
        int rectWidth = enclosingRectangle[2];
        int rectHeight = enclosingRectangle[3];
        // (30 + 31) / 32 = 1, so each row's 30 module bits fit in one int and the grid has 33
        // ints.
        int rowWords = (30 + 31) / 32;
        int[] grid = new int[rowWords * 33];
        for (int row = 0; row < 33; row++) {
            // Samples the centre of each row band. For example, with a height of 66, row 0 reads y
            // offset 1 and row 1 reads y offset 3.
            int rowOffset = ((rectHeight / 2) + (row * rectHeight)) / 33;
            for (int column = 0; column < 30; column++) {
                int columnOffset = (column * rectWidth) + (rectWidth / 2);
                // Odd rows are shifted by half a module
                if (bitMatrix.get(((((row & 1) * rectWidth) / 2) + columnOffset) / 30 + rectLeft, rectTop + rowOffset)) {
                    int index = (row * rowWords) + (column / 32);
                    grid[index] = grid[index] | (1 << (column & 31));
                }
            }
        }
        DelegatingAdapter delegatingAdapter = this.rsDecoder;
        byte[] codewords = new byte[144];
        for (int row = 0; row < 33; row++) {
            int[] bitPositions = MaxiCodeHelper.BIT_NUMBERS[row];
            for (int column = 0; column < 30; column++) {
                int position = bitPositions[column];
                // Entries below zero carry no codeword bit. A position splits into a codeword and
                // a bit, most significant first. For example, position 7 sets bit value 16 in
                // codeword 1.
                if (position >= 0) {
                    int wordIndex = column / 32;
                    int index = wordIndex + (row * rowWords);
                    if (((grid[index] >>> (column & 31)) & 1) != 0) {
                        int byteIndex = position / 6;
                        codewords[byteIndex] = (byte) ((1 << (5 - (position % 6))) | codewords[byteIndex]);
                    }
                }
            }
        }
        // The mode comes from codeword 0, so the primary block is corrected before the mode is
        // read.
        delegatingAdapter.decodeInterleaved(codewords, 0, 10, 10, 0);
        int mode = codewords[0] & 15;
        // Modes 2 to 4 correct 84 data and 40 check codewords after index 20, and mode 5 corrects
        // 68 and 56. Both splits fill up to 144. Any other mode fails.
        if (mode == 2 || mode == 3 || mode == 4) {
            delegatingAdapter.decodeInterleaved(codewords, 20, 84, 40, 1);
            delegatingAdapter.decodeInterleaved(codewords, 20, 84, 40, 2);
            codewordCount = 94;
        } else {
            if (mode != 5) {
                throw FormatFailure.getInstance();
            }
            delegatingAdapter.decodeInterleaved(codewords, 20, 68, 56, 1);
            delegatingAdapter.decodeInterleaved(codewords, 20, 68, 56, 2);
            codewordCount = 78;
        }
        byte[] dataCodewords = new byte[codewordCount];
        // Keeps primary data 0 to 9, drops primary check codewords 10 to 19, then appends the
        // secondary data from index 20. For example, 94 − 10 = 84 codewords are copied.
        System.arraycopy(codewords, 0, dataCodewords, 0, 10);
        System.arraycopy(codewords, 20, dataCodewords, 10, dataCodewords.length - 10);
        StringBuilder sb = new StringBuilder(144);
        // Modes 2 and 3 pack postcode, country and service fields into the primary codewords, read
        // through bit tables. Their message text starts at codeword 10.
        if (mode == 2 || mode == 3) {
            String postcode;
            if (mode == 2) {
                int postalCode = MaxiCodeHelper.getInt(dataCodewords, new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2});
                // The postal code is zero-padded to the length read from its own field. For
                // example, length 5 and value 1234 give 01234.
                DecimalFormat decimalFormat = new DecimalFormat("0000000000".substring(0, MaxiCodeHelper.getInt(dataCodewords, new byte[]{39, 40, 41, 42, 31, 32})));
                postcode = decimalFormat.format(postalCode);
            } else {
                postcode = String.valueOf(new char[]{MaxiCodeHelper.CHARACTER_SETS[0].charAt(MaxiCodeHelper.getInt(dataCodewords, new byte[]{39, 40, 41, 42, 31, 32})), MaxiCodeHelper.CHARACTER_SETS[0].charAt(MaxiCodeHelper.getInt(dataCodewords, new byte[]{33, 34, 35, 36, 25, 26})), MaxiCodeHelper.CHARACTER_SETS[0].charAt(MaxiCodeHelper.getInt(dataCodewords, new byte[]{27, 28, 29, 30, 19, 20})), MaxiCodeHelper.CHARACTER_SETS[0].charAt(MaxiCodeHelper.getInt(dataCodewords, new byte[]{21, 22, 23, 24, 13, 14})), MaxiCodeHelper.CHARACTER_SETS[0].charAt(MaxiCodeHelper.getInt(dataCodewords, new byte[]{15, 16, 17, 18, 7, 8})), MaxiCodeHelper.CHARACTER_SETS[0].charAt(MaxiCodeHelper.getInt(dataCodewords, new byte[]{9, 10, 11, 12, 1, 2}))});
            }
            NumberFormat decimalFormat2 = new DecimalFormat("000");
            // Country and service are each padded to three digits, so 7 becomes 007.
            String country = decimalFormat2.format(MaxiCodeHelper.getInt(dataCodewords, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
            String service = decimalFormat2.format(MaxiCodeHelper.getInt(dataCodewords, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
            sb.append(MaxiCodeHelper.getMessage(dataCodewords, 10, 84));
            // When the text starts with this header, the fields go after its first nine
            // characters. Otherwise they go at the very front, each one followed by a group
            // separator.
            if (sb.toString().startsWith("[)>\u001e01\u001d")) {
                sb.insert(9, postcode + (char) 29 + country + (char) 29 + service + (char) 29);
            } else {
                sb.insert(0, postcode + (char) 29 + country + (char) 29 + service + (char) 29);
            }
        } else if (mode == 4) {
            // Starts at codeword 1, skipping codeword 0, which holds the mode.
            sb.append(MaxiCodeHelper.getMessage(dataCodewords, 1, 93));
        } else if (mode == 5) {
            sb.append(MaxiCodeHelper.getMessage(dataCodewords, 1, 77));
        }
        String text = sb.toString();
        String modeText = String.valueOf(mode);
        DecodeResult decodeResult = new DecodeResult(text, dataCodewords, NO_POINTS, Format.MAXICODE);
        if (modeText != null) {
            // The mode number, not a correction level, is stored under this key.
            decodeResult.putMetadata(DecodeHint.ERROR_CORRECTION_LEVEL, modeText);
        }
        return decodeResult;
    }

    /**
     * decode keeps no per-call state in fields, so there is nothing to clear.
     */
    @Override
    public final void reset() {
    }
}
