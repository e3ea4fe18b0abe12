/*
 * Sets the tone settings' enabled state from the system dtmf_tone value at construction, then
 * keeps a subscription to DTMF_TONE_ENABLED changes until dispose. Ringer-mode checks use an
 * AudioManager taken from the lazy holder when they are made.
 */
package app.dialpad3;

import android.media.AudioManager;
import android.provider.Settings;

import app.Logger2;
import app.dialer.support2.ActionDispatcher;
import dialpad.tone.ToneDataSource;
import app.lazy.LazyHolder;
import app.lifecycle.Disposable;
import app.settings.SettingListenerModel;
import app.settings.SettingModel;
import app.settings.SettingsRepository;
import app.settings.SuspendMarker;
import app.text.DebugLog;

import contactdetail2.CallbackAdapter;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;

/**
 * Keeps the dialpad tone setting in sync with the system DTMF tone setting.
 */
public final class DialpadToneModel implements Disposable {
    public final ToneDataSource settings;
    public final LazyHolder audioManagerProvider;
    public final SuspendMarker appContext;
    /**
     * Starts at 1f, and nothing in this class changes it.
     */
    public float toneVolume;
    /**
     * Owns the settings subscription so that dispose can cancel it.
     */
    public final CompositeDisposable disposables;

    public DialpadToneModel(
        ToneDataSource toneSettings,
        LazyHolder audioManagerLazy,
        SuspendMarker suspendContext,
        SettingListenerModel settingListeners
    ) {
        this.settings = toneSettings;
        this.audioManagerProvider = audioManagerLazy;
        this.appContext = suspendContext;
        this.toneVolume = 1f;
        this.disposables = new CompositeDisposable();
        
        Logger2.info("DialpadToneModel", "DialpadToneModel init");
        
        // Read initial system tone settings
        int toneEnabled = Settings.System.getInt(
            ((SettingModel) suspendContext).store.contentResolver,
            "dtmf_tone",
            1
        );
        // A missing dtmf_tone value defaults to 1, so tones are enabled unless the setting holds
        // some value other than 1.
        toneSettings.setEnabled(toneEnabled == 1);
        
        // Observe setting changes
        Flowable observable = ((SettingsRepository) settingListeners).observeSetting("DTMF_TONE_ENABLED");
        ActionDispatcher dispatcher = new ActionDispatcher(14, this);
        // Stream errors go to Functions.ON_ERROR_MISSING and completion does nothing, so only
        // emitted values reach the dispatcher built for this model.
        disposables.add(observable.subscribe(new CallbackAdapter(25, dispatcher), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION));
    }

    /**
     * Checks if the device is in silent or vibrate mode.
     */
    public final boolean isSilentOrVibrateMode() {
        int ringerMode = ((AudioManager) audioManagerProvider.lazyValue.getValue()).getRingerMode();
        // Ringer modes 0 and 1 are AudioManager's silent and vibrate modes; normal mode (2) gives
        // false.
        boolean silent = ringerMode == 0 || ringerMode == 1;
        DebugLog.logValue("isSilentOrVibrateMode : ", "DialpadToneModel", silent);
        return silent;
    }

    @Override
    public final void dispose() {
        Logger2.debug("DialpadToneModel", "dispose");
        // The subscription is cancelled before the tone settings are disposed.
        disposables.dispose();
        settings.dispose();
    }
}
