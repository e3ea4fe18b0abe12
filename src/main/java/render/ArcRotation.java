package render;

public final class ArcRotation extends Uf.c_2 {
  
  @Override
  public final void w(c4.s shapePath, float interpolation, float forwardProgressDegrees) {
    shapePath.d(forwardProgressDegrees * interpolation, 180f, 90f);
    double sin = Math.sin(Math.toRadians(90f));
    double radius = forwardProgressDegrees;
    double fraction = interpolation;
    // sin 90° is 1 and sin 0° is 0, so this passes (radius × interpolation, 0).
    shapePath.c((float) (sin * radius * fraction), (float) (Math.sin(Math.toRadians(0f)) * radius * fraction));
  }
}
