/*
 * Base for edges that draw their own shadow onto a canvas; matrix is per-instance scratch that
 * ShadowEdgeTreatment overwrites on every drawEdge.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Matrix;

import app.shadow.ShadowPainter;

public abstract class EdgeTreatment {
    public static final Matrix identityMatrix = new Matrix();
    public final Matrix matrix = new Matrix();

    public abstract void drawEdge(Matrix matrix, ShadowPainter shadowPainter, int i, Canvas canvas);
}
