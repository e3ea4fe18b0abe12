package y00;

import android.util.Log;

import java.util.TimerTask;

/**
 * Stands in for the vendor Bixby 2 SDK's start-up timer task (obfuscated as y00.a_2), scheduled
 * three seconds after the app registers its capsule actions; with no assistant service here it
 * only logs that the start-up window ended.
 */
public final class a_2 extends TimerTask {
    @Override
    public void run() {
        Log.i(v00.a_2.a, "capsule start-up window ended");
    }
}
