/*
 * Reports whether screen call is available by querying the platform media API with a lazily
 * created AudioManager. A missing platform method yields false.
 */
package app.provider2;

import kotlin.LazyKt;

import kotlin.Lazy;

import android.media.AudioManager;
import com.samsung.android.sem.SemMediaCompat;

public final class ScreenCallChecker implements ScreenCallProvider {

    /**
     * Supplied by AudioManagerProvider.INSTANCE and computed only on the first getValue call.
     */
    public final Lazy audioManager = LazyKt.lazy(AudioManagerProvider.INSTANCE);

    public ScreenCallChecker() {
    }

    public final boolean isScreenCallAvailable() {
        try {
            return (boolean) SemMediaCompat.semIsScreenCallAvailable((AudioManager) audioManager.getValue());
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
            return false;
        }
    }
}
