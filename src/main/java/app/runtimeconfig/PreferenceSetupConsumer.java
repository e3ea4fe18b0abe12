/*
 * Applies one of two setup steps to each preference it receives, chosen by the mode fixed at
 * construction. Mode 0 attaches a listener that refreshes the fragment on change, and any other
 * mode copies a list preference's selected entry label into its summary.
 */
package app.runtimeconfig;

import android.preference.ListPreference;
import android.preference.Preference;

import java.util.function.Consumer;

public final class PreferenceSetupConsumer
        implements Consumer {
    public final int mode;

    public final RuntimeConfigFragment fragment;

    public PreferenceSetupConsumer(RuntimeConfigFragment fragment, int slot) {
        this.mode = slot;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object obj) {
        int conditionCode = this.mode;
        // The raw Consumer accepts any object, but an argument that is not a Preference throws
        // ClassCastException here.
        Preference entry = (Preference) obj;
        RuntimeConfigFragment form = this.fragment;

        // Mode 0 attaches the change listener; any other mode shows the selected entry as summary.
        switch (conditionCode) {
            case 0:
                entry.setOnPreferenceChangeListener(
                        new RefreshOnChangeListener(form));
                break;
            default:
                if (entry instanceof ListPreference) {
                    ListPreference listPref = (ListPreference) entry;
                    // findIndexOfValue returns -1 when the current value matches no entry value,
                    // so the summary is cleared to null instead of indexing out of range.
                    int selectedChoice = listPref.findIndexOfValue(listPref.getValue());
                    CharSequence label =
                            selectedChoice >= 0 ? listPref.getEntries()[selectedChoice] : null;

                    entry.setSummary(label);
                }
                break;
        }

    }
}
