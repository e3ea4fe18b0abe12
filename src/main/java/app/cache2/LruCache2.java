/*
 * An access-ordered map that evicts its least recently used entry once its size exceeds
 * config.mode.
 */
package app.cache2;

import app.dialog.DialogBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache2 extends LinkedHashMap {
  public final DialogBuilder config;

  public LruCache2(DialogBuilder config, int capacity) {
    super(capacity, 0.75f, true);
    this.config = config;
  }

  @Override
  public final boolean removeEldestEntry(Map.Entry eldest) {
    // The limit is read again on every insertion, so it can change at runtime; the constructor's
    // capacity only sizes the table.
    return size() > config.mode;
  }
}
