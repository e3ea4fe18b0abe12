/*
 * Records a path while tracking a current point and heading. lineTo stores the point in edges and
 * a ShadowEdgeTreatment in operations, first inserting an arc when the heading turns; reset clears
 * both lists and sets start point, heading and end angle.
 */
package render;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class ShapePath {
    public final ArrayList edges = new ArrayList();
    public final ArrayList operations = new ArrayList();
    public float startX;
    public float startY;
    public float currentY;
    public float currentX;
    public float endAngle;
    public float currentAngle;

    public final void reset(float f, float f2, float f3) {
        this.startX = 0.0f;
        this.startY = f;
        this.currentX = 0.0f;
        this.currentY = f;
        this.currentAngle = f2;
        // Example: the constructor's reset(0, 270, 0) gives endAngle 270.
        this.endAngle = (f2 + f3) % 360.0f;
        this.edges.clear();
        this.operations.clear();
    }

    public ShapePath() {
        reset(0.0f, 270.0f, 0.0f);
    }

    public final void addArc(float f) {
        float f2 = this.currentAngle;
        if (f2 != f) {
            // Turn from the current heading to f, wrapped into 0 to 360: from 270 to 0 is 90 and
            // adds an arc; from 270 to 100 is 190, over 180, so nothing is added and the heading
            // stays 270.
            float f3 = ((f - f2) + 360.0f) % 360.0f;
            if (f3 <= 180.0f) {
                PathArcOperation pathArcOperation = new PathArcOperation(this.currentX, this.currentY, this.currentX, this.currentY);
                pathArcOperation.startAngle = this.currentAngle;
                pathArcOperation.sweepAngle = f3;
                this.operations.add(new ArcOperationWrapper(pathArcOperation));
                this.currentAngle = f;
            }
        }
    }

    public final void lineTo(float f, float f2) {
        PathPoint pathPoint = new PathPoint();
        pathPoint.x = f;
        pathPoint.y = f2;
        this.edges.add(pathPoint);
        ShadowEdgeTreatment shadowEdgeTreatment = new ShadowEdgeTreatment(pathPoint, this.currentX, this.currentY);
        // The heading is the edge's atan angle plus 270, e.g. a 45-degree edge gives 315.
        float angle = shadowEdgeTreatment.getAngle() + 270.0f;
        float angle2 = shadowEdgeTreatment.getAngle() + 270.0f;
        addArc(angle);
        this.operations.add(shadowEdgeTreatment);
        this.currentAngle = angle2;
        this.currentX = f;
        this.currentY = f2;
    }

    public final void applyTo(Matrix matrix, Path path) {
        ArrayList arrayList = this.edges;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((PathOperation) arrayList.get(i)).applyTo(matrix, path);
        }
    }
}
