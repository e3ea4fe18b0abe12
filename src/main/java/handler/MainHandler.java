/*
 * On class load, reads Interpolators.LINEAR, which makes sure that class is initialized, and
 * creates a main-looper Handler using SwitchingHandlerCallback in mode 0.
 */
package handler;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import animation.Interpolators;

public abstract class MainHandler {
   public static final int NO_VALUE = 0;

   static {
      LinearInterpolator interpolator = Interpolators.LINEAR;
      new Handler(Looper.getMainLooper(), new SwitchingHandlerCallback(0));
   }
}
