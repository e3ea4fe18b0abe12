/*
 * Finds two bar patterns in a BitMatrix by matching run-length ratios row by row, and returns
 * their corners as ResultPoints. collectPatterns runs locatePatterns twice: first from the
 * top-left with FIRST_RATIOS, then from the top-right corner of the first match with
 * SECOND_RATIOS. Each four-point result is placed into one eight-slot array. locatePatterns finds
 * a matching row, extends it up and down to get the top and bottom corners, and checks each row
 * with findPatternRange. findPatternRange slides a window of runs along the row and accepts it
 * when ratioError is below 0.42.
 */
package finder;

import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.zxing.ResultPoint;

public abstract class PatternScanner {

    /**
     * Maps locatePatterns output (top-left, top-right, bottom-left, bottom-right) to slots 0, 4, 1
     * and 5 of the eight-point array.
     */
    public static final int[] FIRST_ORDER = {0, 4, 1, 5};
    /**
     * The second search lands in slots 6, 2, 7 and 3, so slot 3 holds the bottom-right corner of
     * the second pattern.
     */
    public static final int[] SECOND_ORDER = {6, 2, 7, 3};
    /**
     * Relative run widths, starting with a set run; they sum to 17, and SECOND_RATIOS to 18, which
     * sets the smallest pixel width ratioError accepts.
     */
    public static final int[] FIRST_RATIOS = {8, 1, 1, 1, 1, 1, 1, 3};
    public static final int[] SECOND_RATIOS = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    /**
     * Returns a list with at most one eight-slot array; it is empty when the image has no rows or
     * when neither slot 0 nor slot 3 was found.
     */
    public static ArrayList collectPatterns(BitMatrix image) {
        ArrayList results = new ArrayList();
        int rows = image.getHeight();
        int cols = image.getWidth();
        if (rows <= 0) {
            return results;
        }
        ResultPoint[] patterns = new ResultPoint[8];
        int startRow = 0;
        int startColumn = 0;
        ResultPoint[] firstSet = locatePatterns(image, rows, cols, startRow, startColumn, FIRST_RATIOS);
        for (int i = 0; i < FIRST_ORDER.length; i++) {
            patterns[FIRST_ORDER[i]] = firstSet[i];
        }
        int x2 = 0;
        int y2 = 0;
        // If the first search failed, the second starts from row 0, column 0.
        if (patterns[4] != null) {
            x2 = (int) patterns[4].getX();
            y2 = (int) patterns[4].getY();
        }
        ResultPoint[] secondSet = locatePatterns(image, rows, cols, y2, x2, SECOND_RATIOS);
        for (int i = 0; i < SECOND_ORDER.length; i++) {
            patterns[SECOND_ORDER[i]] = secondSet[i];
        }
        // The array is kept when either the first pattern's top-left or the second's bottom-right
        // exists; other slots may still be null.
        if (patterns[0] != null || patterns[3] != null) {
            results.add(patterns);
        }
        return results;
    }

    /**
     * Scans a row from near startX up to endX and returns the {left, right} columns of the first
     * window of runs that matches the ratios, or null; counts is scratch space of ratios length
     * and is cleared here.
     */
    public static int[] findPatternRange(BitMatrix image, int startX, int row, int endX, int[] ratios2, int[] counts) {
        Arrays.fill(counts, 0, counts.length, 0);
        int lookbackCount = 0;
        int leftBound = startX;
        // Step back over at most three set pixels left of the start
        while (image.get(leftBound, row) && leftBound > 0 && lookbackCount < 3) {
            leftBound--;
            lookbackCount++;
        }
        // lastPixel holds the color that ends the current run, so counts[0] counts set pixels; a
        // leading unset pixel leaves counts[0] at zero, which ratioError then rejects.
        int state = 0;
        boolean lastPixel = false;
        int statesLength = ratios2.length;
        int col = leftBound;
        for (; col < endX; col++) {
            boolean pixel = image.get(col, row);
            if (pixel == lastPixel) {
                // Window full: a color change here closes the last run, so the ratios are tested
                // before another run starts.
                if (state == statesLength - 1) {
                    float error = ratioError(counts, ratios2);
                    if (error < 0.42f) {
                        // The right bound is the first pixel of the run after the window.
                        int endBound = col;
                        return new int[]{leftBound, endBound};
                    }
                    // On a mismatch, drop the first two runs (one set, one unset) so the window
                    // still starts on a set run; for 8 runs, counts[2..7] move to [0..5] and the
                    // new run starts at index 6.
                    leftBound += counts[0] + counts[1];
                    System.arraycopy(counts, 2, counts, 0, state - 1);
                    counts[state - 1] = 0;
                    counts[state] = 0;
                    state--;
                } else {
                    state++;
                }
                counts[state] = 1;
                lastPixel = !lastPixel;
            } else {
                counts[state]++;
            }
        }
        // The row ended inside the last run: accept it with the final scanned column as the right
        // bound.
        if (state == statesLength - 1) {
            float error2 = ratioError(counts, ratios2);
            if (error2 < 0.42f) {
                int endBound2 = col - 1;
                return new int[]{leftBound, endBound2};
            }
            return null;
        }
        return null;
    }

    /**
     * Returns four corners (top-left, top-right, bottom-left, bottom-right) of one pattern, or all
     * nulls if none is found or the match spans fewer than 10 rows.
     */
    public static ResultPoint[] locatePatterns(BitMatrix image, int rows, int cols, int startRow, int startColumn, int[] ratios2) {
        int foundCount = 0;
        int y = startRow;
        ResultPoint[] rangePoints = new ResultPoint[4];
        // Shared scratch buffer; findPatternRange clears it on each call.
        int[] counts = new int[ratios2.length];
        while (true) {
            if (y >= rows) {
                break;
            }
            int[] range = findPatternRange(image, startColumn, y, cols, ratios2, counts);
            if (range != null) {
                int searchY = y;
                // After a hit, walk upward while the row above also matches, so the top corners
                // sit on the pattern's first row.
                while (searchY > 0) {
                    int prevRange = searchY - 1;
                    int[] lastRange = findPatternRange(image, startColumn, prevRange, cols, ratios2, counts);
                    if (lastRange == null) {
                        break;
                    }
                    range = lastRange;
                    searchY = prevRange;
                }
                rangePoints[0] = new ResultPoint(range[0], searchY);
                rangePoints[1] = new ResultPoint(range[1], searchY);
                foundCount = 1;
                y = searchY;
                break;
            } else {
                // Coarse scan: until the first hit, only every fifth row is tested.
                y += 5;
            }
        }
        int y2 = y + 1;
        if (foundCount > 0) {
            int[] lastRange2 = {(int) rangePoints[0].getX(), (int) rangePoints[1].getX()};
            int nullCount = 0;
            while (y2 < rows) {
                // Each row is searched from the last accepted left edge, and counts only if both
                // ends moved by less than 5 pixels.
                int[] range2 = findPatternRange(image, lastRange2[0], y2, cols, ratios2, counts);
                if (range2 == null || Math.abs(lastRange2[0] - range2[0]) >= 5 || Math.abs(lastRange2[1] - range2[1]) >= 5) {
                    // Gaps are tolerated: the loop stops on the miss that follows 26 consecutive
                    // misses, or at the bottom of the image.
                    if (nullCount > 25) {
                        break;
                    }
                    nullCount++;
                } else {
                    nullCount = 0;
                    lastRange2 = range2;
                }
                y2++;
            }
            // Steps back over the trailing misses to the last accepted row; breaking at y2 = 100
            // with nullCount 26 gives row 73.
            y2 -= nullCount + 1;
            rangePoints[2] = new ResultPoint(lastRange2[0], y2);
            rangePoints[3] = new ResultPoint(lastRange2[1], y2);
        }
        // When nothing matched, y2 is y + 1, so this test also holds; any match under 10 rows tall
        // is discarded.
        if (y2 - y < 10) {
            Arrays.fill(rangePoints, (Object) null);
        }
        return rangePoints;
    }

    /**
     * Average per-pixel deviation of the runs from the ratios scaled to the total width; it is
     * infinity if the total is below the ratio sum or any run is off by more than 0.8 unit.
     */
    public static float ratioError(int[] counts, int[] ratios2) {
        int numCounts = counts.length;
        int total = 0;
        int ratioTotal = 0;
        for (int i = 0; i < numCounts; i++) {
            total += counts[i];
            ratioTotal += ratios2[i];
        }
        if (total < ratioTotal) {
            return Float.POSITIVE_INFINITY;
        }
        // Example: counts {17,2,2,2,2,2,2,5} against FIRST_RATIOS give a total of 34 and a unit of
        // 2, with errors of 1, 0 … 0 and 1, so the result is 2/34 ≈ 0.059, under
        // findPatternRange's 0.42.
        float unitBarWidth = (float) total / ratioTotal;
        float maxIndividualError = 0.8f * unitBarWidth;
        float totalError = 0.0f;
        for (int i2 = 0; i2 < numCounts; i2++) {
            int count = counts[i2];
            float scaledCount = ratios2[i2] * unitBarWidth;
            float countError = count > scaledCount ? ((float) count) - scaledCount : scaledCount - ((float) count);
            if (countError > maxIndividualError) {
                return Float.POSITIVE_INFINITY;
            }
            totalError += countError;
        }
        return totalError / total;
    }
}
