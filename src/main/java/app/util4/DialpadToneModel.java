/*
 * Ties the dialpad key tones to the user's DTMF setting and to the device ringer mode. On
 * construction it reads the system dtmf_tone setting once to enable or disable the tone source. It
 * then subscribes to the DTMF_TONE_ENABLED setting so that later changes reach it through the
 * handler, and it keeps that subscription in disposables. dispose must be called to end the
 * subscription and dispose the tone source.
 */
package app.util4;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;

import android.media.AudioManager;
import android.provider.Settings;

import app.Logger2;
import app.settings.SettingsRepository;
import app.feature.FeatureLifecycle;
import app.settings.SettingModel;
import app.settings.SettingsRepository;
import app.places.PlacesActionHandler;
import app.places2.PlaceResultAdapter;
import app.provider2.ScreenCallChecker;
import app.provider2.ScreenCallProvider;
import app.text.DebugLog;
import core.lifecycle.Disposable;
import dialpad.tone.ToneDataSource;
import io.reactivex.rxjava3.core.Flowable;

public final class DialpadToneModel implements Disposable {
    public final ToneDataSource toneDataSource;
    public final ScreenCallProvider audioManagerSupplier;
    public final FeatureLifecycle settings;
    /**
     * Passed along with each tone. It starts at full scale 1.0 and is never changed in this class.
     */
    public float volume = 1.0f;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public DialpadToneModel(ToneDataSource toneDataSource, ScreenCallProvider audioManagerSupplier, FeatureLifecycle settings, SettingsRepository contactsFilterHolder) {
        this.toneDataSource = toneDataSource;
        this.audioManagerSupplier = audioManagerSupplier;
        this.settings = settings;
        Logger2.info("DialpadToneModel", "DialpadToneModel init");
        // The default of 1 means a missing setting is read as 1.
        int dtmfTone = Settings.System.getInt(((SettingModel) settings).store.contentResolver, "dtmf_tone", 1);
        toneDataSource.setEnabled(SettingModel.isOn(dtmfTone));
        Flowable observeDtmfToneEnabled = contactsFilterHolder.observeSetting("DTMF_TONE_ENABLED");
        PlacesActionHandler enabledHandler = new PlacesActionHandler(6, this);
        // Each emitted value goes to a handler built with this model. Stream errors go to RxJava's
        // missing-error handler rather than being handled here.
        disposables.add(observeDtmfToneEnabled.subscribe(new PlaceResultAdapter(enabledHandler, 25), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION));
    }

    /**
     * Plays the DTMF tone of a keypad key (a ToneGenerator tone id) at the model's volume; the
     * source itself drops it while tones are turned off in settings.
     */
    public final void playTone(int toneId) {
        toneDataSource.playTone(toneId, volume);
    }

    public final boolean isSilentOrVibrate() {
        AudioManager audioManager = (AudioManager) ((ScreenCallChecker) this.audioManagerSupplier).audioManager.getValue();
        int ringerMode = audioManager.getRingerMode();
        // AudioManager ringer modes 0 and 1 are silent and vibrate, so normal mode (2) returns
        // false.
        boolean isMode = ringerMode == 0 || ringerMode == 1;
        DebugLog.logWithBoolean("isSilentOrVibrateMode : ", "DialpadToneModel", isMode);
        return isMode;
    }

    @Override // core.lifecycle.Disposable
    public final void dispose() {
        Logger2.debug("DialpadToneModel", "dispose");
        // Ends the setting subscription first, then disposes the tone source.
        disposables.dispose();
        toneDataSource.dispose();
    }
}
