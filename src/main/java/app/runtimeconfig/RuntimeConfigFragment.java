/*
 * Debug settings screen stored in the runtime_config shared-preferences file. onCreate inflates
 * the screen, builds helper to read and write that file, collects the relevant preferences, gives
 * each a reload-on-change listener and runs refresh. refresh enforces the rules between switches:
 * recording and runtime config are not left both on, and while runtime config is on, profile
 * sharing forces the account and SIM1 switches on and locks them. The other preferences go in bulk
 * to a_2 with 9 or 10, depending on runtime config. It ends by updating list summaries and, in a
 * package whose name contains contacts, disabling four entries.
 */
package app.runtimeconfig;

import app.callhistory.CardActionListener;
import app.Logger2;
import app.rallator.PreferenceWrapper;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import backup.BackupHelper;

import com.samsung.android.dialer.R;

import java.util.ArrayList;

public class RuntimeConfigFragment extends PreferenceFragment {
    public static final int DEFAULT_CODE = 0;
    /**
     * Set in onCreate. primary is a PreferenceWrapper over runtime_config, and secondary is the
     * Context that turns key resource ids into strings. refresh reads every switch through helper,
     * so refresh must not run before onCreate.
     */
    public BackupHelper helper;
    public PreferenceManager preferenceManager;
    /**
     * Filled once in onCreate with 18 preferences in insertion order; both bulk steps of refresh
     * walk this list.
     */
    public final ArrayList<Preference> preferences = new ArrayList<>();
    /**
     * This field and the three below are the preferences that refresh and PreferenceFilter single
     * out by identity; elsaNorPref is the one for key_samsung_account.
     */
    public Preference recordingPref;
    public Preference runtimeConfigEnabledPref;
    public Preference elsaNorPref;
    public Preference sim1Pref;

    /**
     * These four are disabled at the end of each refresh when the app runs in a contacts package.
     */
    public Preference voicemailTabPref;
    public Preference generateCallLogPref;
    public Preference placesPref;
    public Preference placesCarrierPref;

    /**
     * synchronized keeps refreshes from running at the same time. Java monitors are reentrant, so
     * the recursive call below takes the lock it already holds without blocking.
     */
    public final synchronized void refresh() {
        Logger2.info("RuntimeConfigFragment", "onRefresh preference " + this.preferenceManager.getSharedPreferences().getAll().toString());
        BackupHelper backupHelper = this.helper;
        BackupHelper backupHelper2;
        // Recording and runtime config exclude each other: runtime config is switched off and the screen refreshed again.
        if (((PreferenceWrapper) backupHelper.primary).getBoolean2(((Context) backupHelper.secondary).getString(R.string.key_recording), false)
                && ((PreferenceWrapper) (backupHelper2 = this.helper).primary).getBoolean2(((Context) backupHelper2.secondary).getString(R.string.key_runtime_config_enabled), false)) {
            BackupHelper backupHelper3 = this.helper;
            // Example: recording and runtime config are both true. Runtime config is written false
            // and unchecked, and the recursive call then sees recording true but runtime config
            // false, so it takes the runtime-config-off branch. The recursion ends only if that
            // read sees the new false value. Afterwards the outer call continues to the summary
            // step, so summaries are set twice.
            CardActionListener edit = ((PreferenceWrapper) backupHelper3.primary).edit2();
            edit.putBoolean(((Context) backupHelper3.secondary).getString(R.string.key_runtime_config_enabled), false);
            edit.apply();
            ((SwitchPreference) this.runtimeConfigEnabledPref).setChecked(false);
            refresh();
        } else {
            BackupHelper backupHelper4 = this.helper;
            if (!((PreferenceWrapper) backupHelper4.primary).getBoolean2(((Context) backupHelper4.secondary).getString(R.string.key_runtime_config_enabled), false)) {
                // Runtime config off: every preference except the runtime-config and recording
                // switches goes to a_2 with 9.
                this.preferences.stream().filter(new PreferenceFilter(this, 0)).filter(new PreferenceFilter(this, 1)).forEach(new com.samsung.android.scloud.lib.setting.a_2(9));
            } else {
                // Runtime config on: the same two switches are skipped. Filter 4 also skips the
                // account and SIM1 preferences while profile sharing is on, leaving them to the
                // code below.
                this.preferences.stream().filter(new PreferenceFilter(this, 2)).filter(new PreferenceFilter(this, 3)).filter(new PreferenceFilter(this, 4)).forEach(new com.samsung.android.scloud.lib.setting.a_2(10));
                BackupHelper backupHelper5 = this.helper;
                if (((PreferenceWrapper) backupHelper5.primary).getBoolean2(((Context) backupHelper5.secondary).getString(R.string.key_recording), false)) {
                    BackupHelper backupHelper6 = this.helper;
                    CardActionListener edit2 = ((PreferenceWrapper) backupHelper6.primary).edit2();
                    edit2.putBoolean(((Context) backupHelper6.secondary).getString(R.string.key_recording), false);
                    edit2.apply();
                    ((SwitchPreference) this.recordingPref).setChecked(false);
                }
                BackupHelper backupHelper7 = this.helper;
                // Sharing off: both preferences are enabled again, undoing the lock applied while
                // sharing was on.
                if (!((PreferenceWrapper) backupHelper7.primary).getBoolean2(((Context) backupHelper7.secondary).getString(R.string.key_profile_sharing), false)) {
                    if (!this.elsaNorPref.isEnabled()) {
                        this.elsaNorPref.setEnabled(true);
                    }
                    if (!this.sim1Pref.isEnabled()) {
                        this.sim1Pref.setEnabled(true);
                    }
                } else {
                    BackupHelper backupHelper8 = this.helper;
                    // Sharing on: the account and SIM1 values are forced to true in storage and on
                    // their switches. Each switch is then disabled, so it cannot be turned off
                    // while sharing lasts.
                    if (!((PreferenceWrapper) backupHelper8.primary).getBoolean2(((Context) backupHelper8.secondary).getString(R.string.key_samsung_account), false)) {
                        BackupHelper backupHelper9 = this.helper;
                        CardActionListener edit3 = ((PreferenceWrapper) backupHelper9.primary).edit2();
                        edit3.putBoolean(((Context) backupHelper9.secondary).getString(R.string.key_samsung_account), true);
                        edit3.apply();
                        ((SwitchPreference) this.elsaNorPref).setChecked(true);
                    }
                    if (this.elsaNorPref.isEnabled()) {
                        this.elsaNorPref.setEnabled(false);
                    }
                    BackupHelper backupHelper10 = this.helper;
                    if (!((PreferenceWrapper) backupHelper10.primary).getBoolean2(((Context) backupHelper10.secondary).getString(R.string.key_sim1), false)) {
                        BackupHelper backupHelper11 = this.helper;
                        CardActionListener edit4 = ((PreferenceWrapper) backupHelper11.primary).edit2();
                        edit4.putBoolean(((Context) backupHelper11.secondary).getString(R.string.key_sim1), true);
                        edit4.apply();
                        ((SwitchPreference) this.sim1Pref).setChecked(true);
                    }
                    if (this.sim1Pref.isEnabled()) {
                        this.sim1Pref.setEnabled(false);
                    }
                }
            }
        }
        // Kind 1 sets the summary of every list preference to the label of its current value.
        this.preferences.forEach(new PreferenceConsumer(this, 1));
        // Runs last, so these four entries end up disabled whatever the earlier steps did to them.
        if (getContext().getPackageName().contains("contacts")) {
            this.generateCallLogPref.setEnabled(false);
            this.voicemailTabPref.setEnabled(false);
            this.placesPref.setEnabled(false);
            this.placesCarrierPref.setEnabled(false);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.preferenceManager = getPreferenceManager();
        // Must come before addPreferencesFromResource, so the inflated preferences read and
        // persist their values in runtime_config instead of the default file.
        getPreferenceManager().setSharedPreferencesName("runtime_config");
        addPreferencesFromResource(R.xml.runtime_config);
        Context context = getContext();
        // The wrapper names the same file, so helper sees the values that the switches persist.
        PreferenceWrapper preferenceWrapper = new PreferenceWrapper("runtime_config");
        BackupHelper backupHelper = new BackupHelper(23);
        backupHelper.secondary = context;
        backupHelper.primary = preferenceWrapper;
        this.helper = backupHelper;
        ArrayList<Preference> arrayList = this.preferences;
        arrayList.add(findPreference(getString(R.string.key_csc_feature_carrier)));
        Preference findPreference = findPreference(getString(R.string.key_runtime_config_enabled));
        this.runtimeConfigEnabledPref = findPreference;
        arrayList.add(findPreference);
        Preference findPreference2 = findPreference(getString(R.string.key_recording));
        this.recordingPref = findPreference2;
        arrayList.add(findPreference2);
        arrayList.add(findPreference(getString(R.string.key_listen_change)));
        arrayList.add(findPreference(getString(R.string.key_profile_sharing)));
        Preference findPreference3 = findPreference(getString(R.string.key_voicemail_tab));
        this.voicemailTabPref = findPreference3;
        arrayList.add(findPreference3);
        arrayList.add(findPreference(getString(R.string.key_dsds_feature)));
        arrayList.add(findPreference(getString(R.string.key_multi_sim_feature)));
        Preference findPreference4 = findPreference(getString(R.string.key_sim1));
        this.sim1Pref = findPreference4;
        arrayList.add(findPreference4);
        arrayList.add(findPreference(getString(R.string.key_csc_feature)));
        Preference findPreference5 = findPreference(getString(R.string.key_samsung_account));
        this.elsaNorPref = findPreference5;
        arrayList.add(findPreference5);
        arrayList.add(findPreference(getString(R.string.key_generate_contacts)));
        Preference findPreference6 = findPreference(getString(R.string.key_generate_call_log));
        this.generateCallLogPref = findPreference6;
        arrayList.add(findPreference6);
        arrayList.add(findPreference(getString(R.string.key_model_performance)));
        arrayList.add(findPreference(getString(R.string.key_ims_config)));
        arrayList.add(findPreference(getString(R.string.key_contact_opstyle_config)));
        Preference findPreference7 = findPreference(getString(R.string.key_places_feature));
        this.placesPref = findPreference7;
        arrayList.add(findPreference7);
        Preference findPreference8 = findPreference(getString(R.string.key_places_feature_carrier));
        this.placesCarrierPref = findPreference8;
        arrayList.add(findPreference8);
        // Listeners are attached before the first refresh, so every later change triggers a
        // reload.
        arrayList.forEach(new PreferenceConsumer(this, 0));
        // Applies the switch rules to the stored values before the screen is shown.
        refresh();
    }
}
