/*
 * Trims an Android Path in place to the fraction between start and end, shifted by an offset that
 * wraps around the path, and also provides display density, quiet close and matrix scale helpers.
 * The thread-local PathMeasure, Path and float buffers are reused on each call from the same
 * thread, so trimming and scaling allocate nothing, and none of their contents survive from one
 * call to the next.
 */
package lottie.util;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.io.Closeable;

public abstract class PathUtils {

    public static final ThreadLocal<PathMeasure> measurePool = ThreadLocal.withInitial(PathMeasure::new);
    public static final ThreadLocal<Path> pathPool = ThreadLocal.withInitial(Path::new);
    public static final ThreadLocal<Path> segmentPool = ThreadLocal.withInitial(Path::new);
    public static final ThreadLocal<float[]> matrixPool = ThreadLocal.withInitial(() -> new float[4]);

    public static void applyTrimPath(Path path, float start, float end, float offset) {
        PathMeasure pathMeasure = (PathMeasure) measurePool.get();
        Path path1 = (Path) pathPool.get();
        Path segment = (Path) segmentPool.get();

        // Measures only the current (first) contour, since nextContour is never called, so later
        // contours of a multi-contour path are not measured or trimmed.
        pathMeasure.setPath(path, false);

        float length = pathMeasure.getLength();

        // start 1 with end 0, a path shorter than one unit, or a trim covering nearly the whole
        // length (end - start within 0.01 of 1) all leave the path untouched.
        if (start == 1f && end == 0f)
            return;

        if(length < 1f || (Math.abs(end - start - 1f) < 0.01)) return;

        float pathLength = length * start;
        float progress = length * end;

        // Example: length 100, start 0.2, end 0.6, offset 0.5 gives 20 and 60, then 70 and 110
        // once the offset is added.
        float startWithOffset = Math.min(pathLength, progress) + offset * length;
        float endWithOffset = Math.max(pathLength, progress) + offset * length;

        // Offsets should always be positive
        if (startWithOffset >= length && endWithOffset >= length) {
            // When both ends lie past the length they wrap into [0, length); floorMod truncates to
            // int, so 130.7 and 150.2 become 30 and 50.
            startWithOffset = MiscUtils.floorMod(startWithOffset, length);
            endWithOffset = MiscUtils.floorMod(endWithOffset, length);
        }
        if (startWithOffset < 0) {
            startWithOffset = MiscUtils.floorMod(startWithOffset, length);
        }
        if (endWithOffset < 0) {
            endWithOffset = MiscUtils.floorMod(endWithOffset, length);
        }
        if (startWithOffset == endWithOffset) {
            path.reset();
            return;
        }
        // If wrapping left start at or after end, start moves back one length so the segment
        // crosses the path's origin.
        if (startWithOffset >= endWithOffset) {
            startWithOffset -= length;
        }

        path1.reset();
        pathMeasure.getSegment(startWithOffset, endWithOffset, path1, true);

        // getSegment clamps to [0, length], so the part past the end is fetched separately from 0.
        // Continuing the example, 70..100 is joined by 0..10.
        if (endWithOffset > length) {
            segment.reset();
            pathMeasure.getSegment(0, endWithOffset % length, segment, true);
            path1.addPath(segment);
        } else if (startWithOffset < 0) {
            // Likewise, a negative start adds the tail from start + length up to length.
            segment.reset();
            pathMeasure.getSegment(startWithOffset + length, length, segment, true);
            path1.addPath(segment);
        }

        path.set(path1);

    }

    public static float getDisplayDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException e) {
            // Runtime exceptions propagate, while checked exceptions thrown by close are
            // swallowed.
            throw e;
        } catch (Exception ignored) {
        }
    }

    public static final float HALF_SQRT2 = (float) (Math.sqrt(2) / 2);

    /**
     * Maps the origin and a unit-length diagonal vector through the matrix. Their mapped distance
     * is the scale, so translation cancels out and a uniform scale of 2 returns 2.
     */
    public static float getMatrixScale(Matrix matrix) {
        float[] points = (float[]) matrixPool.get();
        points[0] = 0;
        points[1] = 0;
        points[2] = HALF_SQRT2;
        points[3] = HALF_SQRT2;
        matrix.mapPoints(points);
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }
}
