/*
 * Bundles four collaborators into one immutable holder whose final public fields are assigned once
 * by the constructor and read directly by consumers.
 */
package com.samsung.android.dialtacts.model.dialersetting;

import app.dialer.data.DialerPreferenceModel;

import app.dialer.data.PreferenceModel;

import app.feature.FeatureLifecycle;

import app.search.recent.RecentSearchDataSource;

public final class DialerSettingDependencies {
    public final DialerPreferenceModel settingsStore;
    public final FeatureLifecycle settingsTracker;
    public final RecentSearchDataSource settingsLogger;
    public final PreferenceModel settingsRepository;

    /**
     * The argument order (store, repository, tracker, logger) differs from the field declaration
     * order, so callers must follow this signature; arguments are stored as given, with no null
     * checks.
     */
    public DialerSettingDependencies(DialerPreferenceModel settingsStore, PreferenceModel settingsRepository, FeatureLifecycle settingsTracker, RecentSearchDataSource settingsLogger) {
        this.settingsStore = settingsStore;
        this.settingsRepository = settingsRepository;
        this.settingsTracker = settingsTracker;
        this.settingsLogger = settingsLogger;
    }
}
