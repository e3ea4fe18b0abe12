/*
 * Listens for the life-service update broadcast, passes it on as a separate update broadcast and
 * then restarts the fragment's loader. Any other action is only logged.
 */
package yellowpage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.util.SemLog;

public final class LifeServiceReceiver extends BroadcastReceiver {
    public final YellowPageFragment fragment;

    public LifeServiceReceiver(YellowPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        SemLog.i("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", intent.getAction());
        // Every action is logged first. Only this exact action string leads to the rebroadcast and
        // the loader restart, in that order.
        if ("com.samsung.android.app.sreminder.phone.lifeservice.LifeServiceProvider.updateLifeService".equals(intent.getAction())) {
            YellowPageFragment yellowPageFragment = this.fragment;
            yellowPageFragment.getContext().sendBroadcast(new Intent("com.sec.android.yellowpage.updateSA"));
            Log.d("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "sa resource has changed, change mainFragment sa data");
            // Reloads the fragment's data through its static helper, using the fragment held since
            // construction.
            YellowPageFragment.startLoaderFrom(yellowPageFragment);
        }
    }
}
