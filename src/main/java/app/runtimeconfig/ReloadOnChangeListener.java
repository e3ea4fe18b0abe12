/*
 * Change listener attached to every runtime-config preference. It posts a ConfigRefreshTask to the
 * main looper and returns true so the change is kept. Because the task is posted rather than run,
 * it runs only after this callback returns and the preference has stored its new value.
 */
package app.runtimeconfig;

import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;

import app.parcel3.ConfigRefreshTask;

public final class ReloadOnChangeListener implements Preference.OnPreferenceChangeListener {
    public final RuntimeConfigFragment fragment;

    public ReloadOnChangeListener(RuntimeConfigFragment runtimeConfigFragment) {
        this.fragment = runtimeConfigFragment;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        int defaultCode;
        RuntimeConfigFragment runtimeConfigFragment = this.fragment;
        defaultCode = RuntimeConfigFragment.DEFAULT_CODE;
        new Handler(Looper.getMainLooper()).post(new ConfigRefreshTask(19, runtimeConfigFragment));
        return true;
    }
}
