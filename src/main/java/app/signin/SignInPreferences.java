/*
 * Keeps one shared, lazily created wrapper around a private SharedPreferences file and reads
 * string values from it. The static lock guards creation, and a lock on each instance serializes
 * reads.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;

import client.Checks;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPreferences {
    public static final ReentrantLock instanceLock = new ReentrantLock();
    public static SignInPreferences instance;
    public final SharedPreferences prefs;
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Stores the application context, so the singleton keeps no reference to the caller's
     * activity. Later calls return the first instance whatever context they pass.
     */
    public static SignInPreferences getInstance(Context context) {
        Checks.checkNotNull(context);
        ReentrantLock lock = instanceLock;
        lock.lock();
        try {
            if (instance == null) {
                instance = new SignInPreferences(context.getApplicationContext());
            }
            return instance;
        } finally {
            lock.unlock();
        }
    }

    public SignInPreferences(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public final String getValue(String key) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Null when the key is absent.
            return prefs.getString(key, null);
        } finally {
            lock.unlock();
        }
    }
}
