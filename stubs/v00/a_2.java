package v00;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the vendor Bixby 2 SDK's entry point (obfuscated as v00.a_2, the SDK's "Sbixby"):
 * the app's registry of capsule action handlers, keyed by action id. b is the single instance, a
 * the SDK's log tag; b() marks the SDK initialised and a(actionId, handler) registers a handler.
 */
public final class a_2 {
    public static final String a = "Sbixby_1.0.29";
    public static a_2 b;

    private static final Map<String, Object> handlers = new HashMap<>();
    private static boolean initialized;

    public static void b() {
        initialized = true;
    }

    public static void a(String actionId, Object handler) {
        synchronized (handlers) {
            handlers.put(actionId, handler);
        }
        Log.i(a, "addActionHandler : " + actionId + (initialized ? "" : " (before init)"));
    }
}
