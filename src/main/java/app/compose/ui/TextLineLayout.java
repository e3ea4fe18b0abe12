/*
 * Segment iterator that splits its text into lines separated by '\n', skipping runs of newlines so
 * returned segments hold no newline. Both directions return start and end offsets through
 * getSegment, or null past either end of the text.
 */
package app.compose.ui;

import app.dialog.JsonStreamWriter;

public final class TextLineLayout extends JsonStreamWriter {

    public static TextLineLayout instance;

    @Override
    public int[] nextSegment(int i) {
        int length = getText().length();
        // Null when the text is empty or i is at or past the end; a negative i starts from 0.
        if (length > 0 && i < length) {
            if (i < 0) {
                i = 0;
            }
            // Skips newline characters so a segment never starts on a blank line; in "ab\n\ncd" a
            // call from 2 moves i to 4.
            while (i < length && getText().charAt(i) == '\n' && (getText().charAt(i) == '\n' || i == 0 || getText().charAt(i - 1) == '\n')) {
                i++;
            }
            if (i < length) {
                int i2 = i + 1;
                // Extends to the next line end; from 4 in "ab\n\ncd" this stops at 6, giving the
                // segment 4..6, "cd".
                while (i2 < length && !isLineEnd(i2)) {
                    i2++;
                }
                return getSegment(i, i2);
            }
        }
        return null;
    }

    @Override
    public int[] previousSegment(int i) {
        int length = getText().length();
        if (length > 0 && i > 0) {
            if (i > length) {
                i = length;
            }
            // Steps back over trailing newlines; from 4 in "ab\n\ncd" i reaches 2.
            while (i > 0 && getText().charAt(i - 1) == '\n' && !isLineEnd(i)) {
                i--;
            }
            if (i > 0) {
                int i2 = i - 1;
                // Walks back to the first character of that line, 0 in the example, so the segment
                // is 0..2, "ab".
                while (i2 > 0 && (getText().charAt(i2) == '\n' || (i2 != 0 && getText().charAt(i2 - 1) != '\n'))) {
                    i2--;
                }
                return getSegment(i2, i);
            }
        }
        return null;
    }

    /**
     * True when offset i directly follows a non-newline character and sits at the text end or
     * right before a '\n'.
     */
    public final boolean isLineEnd(int i) {
        return i > 0 && getText().charAt(i - 1) != '\n' && (i == getText().length() || getText().charAt(i) == '\n');
    }

    public TextLineLayout(int i) {
        super(i);
    }
}
