/*
 * Cuts the corner with a straight line from (0, d) to (d, 0), where d is forwardProgressDegrees
 * times interpolation, since sin 90° is 1 and sin 0° is 0.
 */
package render;

public final class ArcRotation extends com.google.android.material.shape.CornerTreatment {
  
  @Override
  public final void getCornerPath(com.google.android.material.shape.ShapePath shapePath, float angle, float interpolation, float forwardProgressDegrees) {
    shapePath.reset(0f, forwardProgressDegrees * interpolation, 180f, 90f);
    double sin = Math.sin(Math.toRadians(90f));
    double radius = forwardProgressDegrees;
    double fraction = interpolation;
    shapePath.lineTo((float) (sin * radius * fraction), (float) (Math.sin(Math.toRadians(0f)) * radius * fraction));
  }
}
