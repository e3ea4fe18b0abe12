/*
 * Maps an animation time to an output by linear interpolation over an evenly spaced table of
 * values, returning exactly 0 or 1 at and beyond the ends of the time range.
 */
package animation2;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
  public final float step;
  public final float[] values;
  

  public LookupInterpolator(float[] values) {
    this.values = values;
    this.step = 1f / (values.length - 1);
  }

  
  @Override
  public final float getInterpolation(float time) {
    if (time >= 1f) {
      return 1f;
    }
    if (time <= 0f) {
      return 0f;
    }
    // Picks the segment; for 5 values and time 0.6, 0.6*4=2.4 gives position 2, then
    // t=(0.6-0.5)/0.25=0.4.
    int position = Math.min((int) (time * (values.length - 1)), values.length - 2);
    float t = (time - position * step) / step;
    float f0 = values[position];
    float f1 = values[position+1];
    // Linear interpolation between the two nearest table values.
    return (f1 - f0) * t + f0;
  }
}
