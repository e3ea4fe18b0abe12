package render;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * A straight line from the path's current point to (x, y); ShapePath.lineTo fills it in.
 */
public final class PathPoint extends PathOperation {
    public float x;
    public float y;

    @Override
    public final void applyTo(Matrix transform, Path path) {
        Matrix inverse = this.matrix;
        transform.invert(inverse);
        path.transform(inverse);
        path.lineTo(this.x, this.y);
        path.transform(transform);
    }
}
