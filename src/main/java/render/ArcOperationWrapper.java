package render;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import app.shadow.ShadowPainter;

/**
 * Shadow of the turn between two edges (ShapePath.addArc): a pie slice of the arc's oval, shaded
 * from the shape outwards with the painter's four penumbra stops.
 */
public final class ArcOperationWrapper extends EdgeTreatment {
    public final PathArcOperation operation;

    public ArcOperationWrapper(PathArcOperation operation) {
        this.operation = operation;
    }

    /**
     * Draws the slice grown by i on every side. For a zero-size arc (a sharp corner) the radius is
     * i, so the shadow fades from the corner point over the elevation. Example: a 90 degree turn with
     * i 10 gives a quarter circle of radius 10.
     */
    @Override
    public final void drawEdge(Matrix matrix, ShadowPainter shadowPainter, int i, Canvas canvas) {
        PathArcOperation op = this.operation;
        RectF bounds = new RectF(op.left, op.top, op.right, op.bottom);
        float elevation = (float) i;
        float radius = bounds.width() / 2.0f + elevation;
        if (radius <= 0.0f) {
            return;
        }
        bounds.inset(-elevation, -elevation);
        // Transparent up to the shape's edge, then umbra, penumbra and ambient alpha out to the
        // radius. The static arrays are shared and refilled on each call.
        int[] colors = ShadowPainter.penumbraColors;
        colors[0] = 0;
        colors[1] = shadowPainter.umbraAlpha;
        colors[2] = shadowPainter.penumbraAlpha;
        colors[3] = shadowPainter.ambientAlpha;
        float[] stops = ShadowPainter.penumbraStops;
        float startRatio = 1.0f - elevation / radius;
        stops[0] = 0.0f;
        stops[1] = startRatio;
        stops[2] = startRatio + (1.0f - startRatio) / 2.0f;
        stops[3] = 1.0f;
        Paint paint = shadowPainter.outlinePaint;
        paint.setShader(new RadialGradient(bounds.centerX(), bounds.centerY(), radius, colors, stops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        // Scales a non-square oval onto the circle the gradient is drawn for.
        if (bounds.width() > 0.0f) {
            canvas.scale(1.0f, bounds.height() / bounds.width(), bounds.centerX(), bounds.centerY());
        }
        canvas.drawArc(bounds, op.startAngle, op.sweepAngle, true, paint);
        canvas.restore();
    }
}
