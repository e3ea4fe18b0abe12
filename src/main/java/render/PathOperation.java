package render;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * One step of a ShapePath, written in the path's own coordinates: applyTo undoes the transform on
 * the path, adds the step, then puts the transform back. matrix is per-instance scratch space.
 */
public abstract class PathOperation {
    public final Matrix matrix = new Matrix();

    public abstract void applyTo(Matrix transform, Path path);
}
