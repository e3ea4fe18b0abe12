/*
 * Creates the shared DVFS manager from the application context once, during class initialization,
 * then logs and applies the hint.
 */
package app.dialer2;

import app.Logger2;

import com.samsung.android.os.SemDvfsManager;

public abstract class DvfsHelper {
   public static final SemDvfsManager dvfsManager;

   static {
      dvfsManager = SemDvfsManager.createInstance(Logger2.getApplicationContext());
      Logger2.debug("Utils-DVFSHelperUtils", "checkDVFSHelper");
      DvfsHelperUtils.applyHint();
   }
}
