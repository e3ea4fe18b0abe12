/*
 * Holds one static, process-wide concurrent map that is never reassigned.
 */
package app.bootstrap;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ContactCache {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
}
