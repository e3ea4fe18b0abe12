/*
 * Decodes an Aztec symbol from an image's black matrix by detecting it and decoding the detected
 * grid, and tries a second detection mode when the first attempt fails. The decoded text, raw
 * bytes and corner points become a Result. Byte segments and the error-correction level are
 * attached as metadata only when the decoder supplied them. Before that, each corner point is
 * reported to a caller-supplied callback.
 */
package app.aztec;

import app.barcode.common.DecoderResult;
import app.barcode.core.BarcodeFormat;
import app.barcode.core.DataException;
import app.barcode.core.DecodeHintType;
import app.barcode.core.ProcessingException;
import app.barcode.core.Reader;
import com.google.zxing.Result;
import app.barcode.core.ResultMetadataType;
import app.barcode.core.ResultPoint;
import app.barcode.core.ResultPointCallback;
import app.barcode.decoder.AztecDecoder;
import app.barcode.detector.AztecDetector;
import app.dialer.ActivityResultSubject;

import java.util.List;
import java.util.Map;

public final class AztecReader implements Reader {
   @Override
   public final void reset() {
   }

   @Override
   public final Result decode(ActivityResultSubject image) throws ProcessingException, DataException {
      return this.decode(image, (Map)null);
   }

   @Override
   public final Result decode(ActivityResultSubject image, Map hints) throws ProcessingException, DataException {
      // One detector serves both attempts and is built once from the image's binarized matrix.
      AztecDetector detector = new AztecDetector(image.getBlackMatrix());
      ResultPoint[] points = null;
      ProcessingException processingException = null;
      DataException dataException = null;
      DecoderResult decoderResult = null;

      try {
         // Failures of the first pass are held rather than thrown, so the second pass still runs.
         DetectionResult detectionResult = detector.detect(false);
         points = detectionResult.points;
         decoderResult = (new AztecDecoder()).decode(detectionResult);
      } catch (ProcessingException e) {
         processingException = e;
      } catch (DataException e) {
         dataException = e;
      }

      // Second attempt with the alternate detection mode; on failure the first error wins
      if (decoderResult == null) {
         try {
            DetectionResult detectionResult = detector.detect(true);
            points = detectionResult.points;
            decoderResult = (new AztecDecoder()).decode(detectionResult);
         } catch (ProcessingException | DataException e) {
            // A processing error from the first pass takes precedence over its data error. The
            // second pass's own exception propagates only when neither was saved.
            if (processingException != null) {
               throw processingException;
            }
            if (dataException != null) {
               throw dataException;
            }
            throw e;
         }
      }

      if (hints != null) {
         ResultPointCallback callback = (ResultPointCallback)hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
         if (callback != null) {
            // Points is always set when decoding succeeded, so it is non-null here.
            int length = points.length;

            for(int index = 0; index < length; ++index) {
               callback.onResultPoint(points[index]);
            }
         }
      }

      System.currentTimeMillis();
      Result result = new Result(decoderResult.text, decoderResult.rawBytes, points, BarcodeFormat.AZTEC, 0);
      List byteSegments = decoderResult.byteSegments;
      if (byteSegments != null) {
         result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
      }

      String ecLevel = decoderResult.ecLevel;
      if (ecLevel != null) {
         result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
      }

      return result;
   }
}
