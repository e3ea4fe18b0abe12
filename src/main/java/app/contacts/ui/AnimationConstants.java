/*
 * Holds one shared PathInterpolator with control points (0.17, 0) and (0.83, 0.83) for view
 * animations.
 */
package app.contacts.ui;

import android.view.animation.PathInterpolator;

public abstract class AnimationConstants {
  public static final PathInterpolator STANDARD_INTERPOLATOR = new PathInterpolator(0.17f, 0f, 0.83f, 0.83f);
}
