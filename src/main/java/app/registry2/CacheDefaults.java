/*
 * Holds one constant, ZERO, which the static initializer sets to 0.
 */
package app.registry2;

import java.util.concurrent.ConcurrentHashMap;

public abstract class CacheDefaults {
  public static final int ZERO;

  static {
    ZERO = 0;
    new ConcurrentHashMap<>();
  }
}
