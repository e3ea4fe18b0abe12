/*
 * Immutable holder that carries a detector's output to the decoder: the sampled bit matrix, corner
 * points, compact flag, layer count and data block count.
 */
package app.aztec;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.ResultPoint;

public final class DetectionResult {
   public final ResultPoint[] points;
   public final BitMatrix matrix;
   public final int layers;
   public final boolean compact;
   public final int dataBlocks;

   public DetectionResult(BitMatrix matrix, ResultPoint[] points, boolean compact, int layers, int dataBlocks) {
      this.matrix = matrix;
      this.points = points;
      this.compact = compact;
      this.layers = layers;
      this.dataBlocks = dataBlocks;
   }
}
