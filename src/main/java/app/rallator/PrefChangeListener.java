/*
 * Forwards each shared-preference change as a PreferenceData that pairs the wrapper with the
 * changed key, and sends it to a target whose type depends on kind.
 */
package app.rallator;

import kotlinx.coroutines.channels.ProducerScope;

import android.content.SharedPreferences;

import channels.BufferChannel;
import kotlinx.coroutines.channels.ChannelsKt;

public final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    // Selects how a change is delivered to the target.
    public final int kind;
    /**
     * The target is cast only when a change arrives, so a kind that does not match the target's
     * type throws ClassCastException on the first change.
     */
    public final Object target;
    public final PreferenceWrapper prefection;

    public PrefChangeListener(Object target, PreferenceWrapper prefection, int kind) {
        this.kind = kind;
        this.target = target;
        this.prefection = prefection;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Kind 0 treats the target as a BufferChannel. Any other value treats it as a
        // ProducerScope and uses trySendBlocking, which can block the callback thread.
        switch (this.kind) {
            case 0:
                ((BufferChannel) this.target).send(new PreferenceData(this.prefection, key));
                return;
            default:
                ChannelsKt.trySendBlocking((ProducerScope) this.target, new PreferenceData(this.prefection, key));
                return;
        }
    }
}
