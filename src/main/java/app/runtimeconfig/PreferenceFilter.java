/*
 * Predicate used in refresh's stream pipelines to keep some preferences out of bulk handling,
 * comparing by identity with the fragment's fields. Kinds 0 and 2 drop the runtime-config switch,
 * and kinds 1 and 3 drop the recording switch. Any other kind applies the profile-sharing rule.
 */
package app.runtimeconfig;

import android.content.Context;
import android.preference.Preference;

import app.rallator.PreferenceWrapper;

import backup.BackupHelper;

import com.samsung.android.dialer.R;

import java.util.function.Predicate;

public final class PreferenceFilter implements Predicate {
    public final int kind;
    public final RuntimeConfigFragment fragment;

    public PreferenceFilter(RuntimeConfigFragment runtimeConfigFragment, int kind) {
        this.kind = kind;
        this.fragment = runtimeConfigFragment;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return ((Preference) obj) != this.fragment.runtimeConfigEnabledPref;
            case 1:
                return ((Preference) obj) != this.fragment.recordingPref;
            case 2:
                return ((Preference) obj) != this.fragment.runtimeConfigEnabledPref;
            case 3:
                return ((Preference) obj) != this.fragment.recordingPref;
            default:
                // While profile sharing is on, the Samsung account and SIM1 preferences are left out.
                RuntimeConfigFragment runtimeConfigFragment = this.fragment;
                BackupHelper backupHelper = runtimeConfigFragment.helper;
                // With sharing off, the first operand is true and every preference passes; with
                // sharing on, only elsaNorPref and sim1Pref fail. The setting is read on each
                // test, so it reflects the stored value at that moment.
                return !((PreferenceWrapper) backupHelper.primary).getBoolean2(((Context) backupHelper.secondary).getString(R.string.key_profile_sharing), false) || !(((Preference) obj) == runtimeConfigFragment.elsaNorPref || ((Preference) obj) == runtimeConfigFragment.sim1Pref);
        }
    }
}
