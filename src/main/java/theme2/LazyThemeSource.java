/*
 * A singleton Function0 whose invoke returns the shared ThemeSource from ThemeSource.lazyInstance,
 * reading ThemeDefaults.INSTANCE first.
 */
package theme2;

import builtins.ThemeSource;

public final class LazyThemeSource implements kotlin.jvm.functions.Function0 {
  public static final LazyThemeSource INSTANCE = new LazyThemeSource();
  
  @Override
  public final Object invoke() {
    ThemeDefaults defaults = ThemeDefaults.INSTANCE;
    return (ThemeSource) ThemeSource.lazyInstance.getValue();
  }
}
