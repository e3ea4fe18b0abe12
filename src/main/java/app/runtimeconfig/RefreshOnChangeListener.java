/*
 * Reacts to any preference change by posting a DispatchRunnable, built with code 16 and the
 * fragment, to the main thread's queue. It then returns true so the new value is accepted.
 */
package app.runtimeconfig;

import app.dialer.search2.DispatchRunnable;

import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;

public final class RefreshOnChangeListener
        implements Preference.OnPreferenceChangeListener {
    public final RuntimeConfigFragment fragment;

    public RefreshOnChangeListener(RuntimeConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final RuntimeConfigFragment form = this.fragment;
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posting instead of running inline lets the runnable execute after this callback has
        // returned.
        handler.post(new DispatchRunnable(16, form));
        return true;
    }
}
