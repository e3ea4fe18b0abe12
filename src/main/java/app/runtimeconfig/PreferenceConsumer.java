/*
 * Consumer run over RuntimeConfigFragment's preferences. Kind 0 attaches a ReloadOnChangeListener,
 * once per preference in onCreate. Any other kind refreshes a preference's summary, which refresh
 * does at the end of every pass.
 */
package app.runtimeconfig;

import android.preference.ListPreference;
import android.preference.Preference;

import java.util.function.Consumer;

public final class PreferenceConsumer implements Consumer {
    public final int kind;
    public final RuntimeConfigFragment fragment;

    public PreferenceConsumer(RuntimeConfigFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        int defaultCode;
        switch (this.kind) {
            case 0:
                RuntimeConfigFragment runtimeConfigFragment = this.fragment;
                defaultCode = RuntimeConfigFragment.DEFAULT_CODE;
                ((Preference) obj).setOnPreferenceChangeListener(new ReloadOnChangeListener(runtimeConfigFragment));
                return;
            default:
                defaultCode = RuntimeConfigFragment.DEFAULT_CODE;
                Preference preference = (Preference) obj;
                // List preferences show the label of their selected entry as summary.
                if (preference instanceof ListPreference) {
                    ListPreference listPreference = (ListPreference) preference;
                    // findIndexOfValue gives -1 when the value is null or matches no entry value,
                    // and the summary is then cleared to null. A value at index 2 shows
                    // getEntries()[2].
                    int findIndexOfValue = listPreference.findIndexOfValue(listPreference.getValue());
                    preference.setSummary(findIndexOfValue >= 0 ? listPreference.getEntries()[findIndexOfValue] : null);
                    return;
                }
                // Other preference types keep their summary unchanged.
                return;
        }
    }
}
