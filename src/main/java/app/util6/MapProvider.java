/*
 * Supplies a HashMap to callers through getMap.
 */
package app.util6;

import java.util.HashMap;

public interface MapProvider {
    HashMap getMap();
}
