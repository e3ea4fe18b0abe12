/*
 * Draws the shadow of one straight edge from the start point (centerX, centerY) to point. The
 * canvas matrix is rotated so the edge lies along the x axis, then a strip i pixels tall beside it
 * is filled with a vertical gradient of the painter's alpha colors.
 */
package render;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import app.shadow.ShadowPainter;

public final class ShadowEdgeTreatment extends EdgeTreatment {
    public final PathPoint point;
    public final float centerX;
    public final float centerY;

    public ShadowEdgeTreatment(PathPoint pathPoint, float f, float f2) {
        this.point = pathPoint;
        this.centerX = f;
        this.centerY = f2;
    }

    /**
     * atan of dy/dx gives -90 to 90 degrees; e.g. (0,0) to (10,10) gives 45, and a vertical edge
     * divides by zero and gives ±90.
     */
    public final float getAngle() {
        return (float) Math.toDegrees(Math.atan((this.point.y - this.centerY) / (this.point.x - this.centerX)));
    }

    @Override
    public final void drawEdge(Matrix matrix, ShadowPainter shadowPainter, int i, Canvas canvas) {
        float hypot = (float) Math.hypot((double) (this.point.y - this.centerY), (double) (this.point.x - this.centerX));
        RectF rectF = new RectF(0.0f, 0.0f, hypot, 0.0f);
        Matrix matrix2 = this.matrix;
        matrix2.set(matrix);
        matrix2.preTranslate(this.centerX, this.centerY);
        matrix2.preRotate(getAngle());
        shadowPainter.getClass();
        // After these two steps the strip runs from y = -i to 0, on the negative-y side of the
        // rotated edge.
        rectF.bottom += (float) i;
        rectF.offset(0.0f, (float) (-i));
        // ambientColors is a static array shared by all painters, overwritten before each draw.
        int[] iArr = ShadowPainter.ambientColors;
        iArr[0] = shadowPainter.umbraAlpha;
        iArr[1] = shadowPainter.penumbraAlpha;
        iArr[2] = shadowPainter.ambientAlpha;
        Paint paint = shadowPainter.outlinePaint;
        float f = rectF.left;
        float f2 = rectF.top;
        paint.setShader(new LinearGradient(f, f2, f, rectF.bottom, iArr, ShadowPainter.ambientStops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix2);
        canvas.drawRect(rectF, paint);
        canvas.restore();
    }
}
