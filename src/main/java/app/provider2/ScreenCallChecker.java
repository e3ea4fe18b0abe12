package app.provider2;

import app.peldevan.widget.LazyKt;

import app.lazy.Lazy2;

import android.media.AudioManager;
import com.samsung.android.sem.SemMediaCompat;

public final class ScreenCallChecker implements CallLogJoiner {

    public final Lazy2 audioManager = LazyKt.lazy(AudioManagerProvider.INSTANCE);

    public ScreenCallChecker() {
    }

    public final boolean isScreenCallAvailable() {
        // semIsScreenCallAvailable is missing on some AudioManager builds, so NoSuchMethodError is
        // reported as unavailable rather than crashing.
        try {
            return (boolean) SemMediaCompat.semIsScreenCallAvailable((AudioManager) audioManager.getValue());
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
            return false;
        }
    }
}
