/*
 * Resolves a phone number to a location string as an RxJava Single. isRegionActivated, checked on
 * every lookup, picks the primary LookupService. Otherwise the fallback source is used if there is
 * one, and both sources get the country ISO from simConfig. Empty input, or no usable source,
 * yields an empty string.
 */
package app.location;

import android.provider.Settings;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.geomodel.CountryCodeResolver;
import app.lifecycle.Disposable;
import model2.PackageModel;
import app.settings.SettingModel;
import app.settings.SuspendMarker;

import app.text.DebugLog;

import io.reactivex.rxjava3.core.Single;

import java.util.concurrent.Future;

import lookup.LookupService;

public final class NumberLocationModel implements Disposable {
	public final LookupService fallbackSource;
	public final PackageModel regionPolicy;
	public final LookupService primarySource;
	public final CountryCodeResolver simConfig;
	public final SuspendMarker settingsProvider;

	public NumberLocationModel(LookupService locationService, LookupService offlinePreferenceSource, SuspendMarker settingModel, PackageModel packageModel, CountryCodeResolver simConfiguration) {
		this.primarySource = locationService;
		this.fallbackSource = offlinePreferenceSource;
		this.settingsProvider = settingModel;
		this.regionPolicy = packageModel;
		this.simConfig = simConfiguration;
	}

	@Override
	public final void dispose() {
		// Only the primary source is disposed here; the fallback source is not.
		this.primarySource.dispose();
	}

	public final Single lookupLocation(String phoneNumber) {
		String countryIso;
		// Null or empty numbers return "" without touching either source.
		if (phoneNumber == null || phoneNumber.isEmpty()) {
			return Single.just("");
		}
		if (isRegionActivated()) {
			// simConfig must also be a CountryCodeResolver, or this cast throws ClassCastException.
			countryIso = ((CountryCodeResolver) this.simConfig).getCountryIso();
			return this.primarySource.lookup(phoneNumber, countryIso);
		}
		if (this.fallbackSource != null) {
			countryIso = ((CountryCodeResolver) this.simConfig).getCountryIso();
			return this.fallbackSource.lookup(phoneNumber, countryIso);
		}
		return Single.just("");
	}

	/**
	 * The city id the call log stores in its cityid column: the number's location from the same
	 * lookup, as a Future so the caller can wait for it.
	 */
	public final Future getCityId(String phoneNumber) {
		// toFuture subscribes at once, so the lookup starts now and get() blocks until the string
		// arrives.
		return lookupLocation(phoneNumber).toFuture();
	}

	public final boolean isRegionActivated() {
		boolean isActivated;
		// When isOpStyle2 is true, the setting is ignored and only the PackageModel check decides.
		if (CscFeatureUtil.isOpStyle2()) {
			isActivated = PackageModel.isTencentPnlSupported();
		} else {
			// settingsProvider must be a SettingModel, or this cast throws ClassCastException. An
			// unset preference reads as 1, so activation is the default, while 0 sends lookups to
			// the fallback source.
			int preference = Settings.System.getInt(((SettingModel) this.settingsProvider).store.contentResolver, "number_region_activation_preference", 1);
			isActivated = (preference == 1);
		}
		DebugLog.logBoolean("number_region_activation_preference: ", "NumberLocationModel", isActivated);
		return isActivated;
	}
}
