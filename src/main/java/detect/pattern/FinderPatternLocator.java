/*
 * Locates two bar patterns in a bit matrix and returns the corners of each. findRows scans for the
 * first pattern from the origin, then for the second from the first one's top-right corner; each
 * scan uses findPatternPoints, which tests single rows with findGuardPattern and follows a hit
 * down the image. computeVariance scores how well a row's run lengths fit a pattern, and one
 * counters array serves as scratch for every row tested in a scan.
 */
package detect.pattern;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.zxing.common.BitMatrix;

public abstract class FinderPatternLocator {
   /**
    * The first pattern's top-left, top-right, bottom-left and bottom-right land in slots 0, 4, 1,
    * 5 and the second's in 6, 2, 7, 3, so slots 0 to 3 hold the outer corners of both.
    */
   public static final int[] firstOrder = new int[]{0, 4, 1, 5};
   public static final int[] secondOrder = new int[]{6, 2, 7, 3};
   /**
    * Run widths in modules, starting with a set run and alternating: 17 modules in the first
    * pattern, 18 in the second.
    */
   public static final int[] firstPattern = new int[]{8, 1, 1, 1, 1, 1, 1, 3};
   public static final int[] secondPattern = new int[]{7, 1, 1, 3, 1, 1, 1, 2, 1};

   public static java.util.ArrayList findRows(BitMatrix matrix) {
      ArrayList rows = new ArrayList();
      int height = matrix.getHeight();
      if (height > 0) {
         int width = matrix.getWidth();
         ResultPoint[] vertices = new ResultPoint[8];
         int[] pattern = firstPattern;
         ResultPoint[] startPoints = findPatternPoints(matrix, height, width, 0, 0, pattern);

         int index;
         for(index = 0; index < 4; ++index) {
            vertices[firstOrder[index]] = startPoints[index];
         }

         // Slot 4 is the first pattern's top-right point, so the second scan starts on that row at
         // its right end, or at the origin if nothing was found.
         ResultPoint anchor = vertices[4];
         int startColumn = 0;
         int startRow;
         if (anchor != null) {
            startColumn = (int)anchor.getX();
            startRow = (int)anchor.getY();
         } else {
            startRow = 0;
         }

         pattern = secondPattern;
         ResultPoint[] stopPoints = findPatternPoints(matrix, height, width, startRow, startColumn, pattern);

         for(index = 0; index < 4; ++index) {
            vertices[secondOrder[index]] = stopPoints[index];
         }

         // findPatternPoints yields all four points or none, so the array is added when either
         // pattern spanned at least ten rows; at most one array is added.
         if (vertices[0] != null || vertices[3] != null) {
            rows.add(vertices);
         }
      }

      return rows;
   }

   /**
    * Returns the start and end columns of the first run sequence from column onward that fits
    * pattern, or null; end is the first column past the last run, or width - 1 if the row ends
    * inside it.
    */
   public static int[] findGuardPattern(BitMatrix matrix, int column, int row, int width, int[] pattern, int[] counters) {
      Arrays.fill(counters, 0, counters.length, 0);
      int drift = 0;

      // Step back over at most a few set pixels so the start of the pattern is not missed
      while(matrix.get(column, row) && column > 0) {
         int next = drift + 1;
         if (drift >= 3) {
            break;
         }

         --column;
         drift = next;
      }

      int length = pattern.length;
      int patternStart = column;
      int counterPosition = 0;
      boolean isWhite = false;

      for(; column < width; ++column) {
         if (matrix.get(column, row) != isWhite) {
            ++counters[counterPosition];
         } else {
            // All runs are filled when the colour changes again: a fit returns, otherwise one set
            // and one unset run are dropped so the colour order still matches, and the new run
            // goes to slot length - 2.
            if (counterPosition == length - 1) {
               if (computeVariance(counters, pattern) < 0.42F) {
                  return new int[]{patternStart, column};
               }

               // Drop the first two runs and keep looking
               patternStart += counters[0] + counters[1];
               int last = counterPosition - 1;
               System.arraycopy(counters, 2, counters, 0, last);
               counters[last] = 0;
               counters[counterPosition] = 0;
               --counterPosition;
            } else {
               ++counterPosition;
            }

            counters[counterPosition] = 1;
            isWhite = !isWhite;
         }
      }

      if (counterPosition == length - 1 && computeVariance(counters, pattern) < 0.42F) {
         return new int[]{patternStart, column - 1};
      }

      return null;
   }

   public static ResultPoint[] findPatternPoints(BitMatrix matrix, int height, int width, int startRow, int startColumn, int[] pattern) {
      ResultPoint[] points = new ResultPoint[4];
      int[] counters = new int[pattern.length];
      int row = startRow;
      int firstRow;
      boolean found;

      // Scan downwards in steps of five rows until the pattern shows up
      while(true) {
         if (row >= height) {
            firstRow = row;
            found = false;
            break;
         }

         int[] range = findGuardPattern(matrix, startColumn, row, width, pattern, counters);
         if (range != null) {
            // Walk back up to the topmost row that still holds the pattern
            while(true) {
               firstRow = row;
               if (firstRow <= 0) {
                  break;
               }

               row = firstRow - 1;
               int[] previous = findGuardPattern(matrix, startColumn, row, width, pattern, counters);
               if (previous == null) {
                  break;
               }

               range = previous;
            }

            float top = (float)firstRow;
            points[0] = new ResultPoint((float)range[0], top);
            points[1] = new ResultPoint((float)range[1], top);
            found = true;
            break;
         }

         row += 5;
      }

      int currentRow = firstRow + 1;
      if (found) {
         int[] range = new int[]{(int)points[0].getX(), (int)points[1].getX()};
         int skipped = 0;

         for(; currentRow < height; ++currentRow) {
            int[] next = findGuardPattern(matrix, range[0], currentRow, width, pattern, counters);
            // A row counts only if both ends stay within 4 pixels of the last accepted match; 26
            // consecutive misses are tolerated and the 27th ends the scan.
            if (next != null && Math.abs(range[0] - next[0]) < 5 && Math.abs(range[1] - next[1]) < 5) {
               range = next;
               skipped = 0;
            } else {
               if (skipped > 25) {
                  break;
               }

               ++skipped;
            }
         }

         // Steps back to the last accepted row: a match at 100 with misses from 101 breaks at 127,
         // and 127 - 27 = 100.
         currentRow -= skipped + 1;
         float bottom = (float)currentRow;
         points[2] = new ResultPoint((float)range[0], bottom);
         points[3] = new ResultPoint((float)range[1], bottom);
      }

      // A hit spanning under ten rows, such as top 40 and bottom 48, is discarded; a failed search
      // always lands here with a gap of 1.
      if (currentRow - firstRow < 10) {
         Arrays.fill(points, (Object)null);
      }

      return points;
   }

   /**
    * Returns mean absolute deviation per pixel, or infinity if there are fewer pixels than modules
    * or any run strays over 0.8 module. Runs 17,2,2,2,2,2,2,5 against the first pattern total 34
    * pixels, so a module is 2; deviations 1 and 1 give 2/34, about 0.059, under the 0.42 cutoff.
    */
   public static float computeVariance(int[] counters, int[] pattern) {
      int length = counters.length;
      int index = 0;
      int total = 0;
      int patternLength = 0;

      for(int i = 0; i < length; ++i) {
         total += counters[i];
         patternLength += pattern[i];
      }

      if (total < patternLength) {
         return Float.POSITIVE_INFINITY;
      } else {
         float totalWidth = (float)total;
         float unitBarWidth = totalWidth / (float)patternLength;
         float maxIndividualVariance = 0.8F * unitBarWidth;
         float totalVariance = 0.0F;

         for(; index < length; ++index) {
            float counter = (float)counters[index];
            float scaledPattern = (float)pattern[index] * unitBarWidth;
            float variance;
            if (counter > scaledPattern) {
               variance = counter - scaledPattern;
            } else {
               variance = scaledPattern - counter;
            }

            if (variance > maxIndividualVariance) {
               return Float.POSITIVE_INFINITY;
            }

            totalVariance += variance;
         }

         return totalVariance / totalWidth;
      }
   }
}
