/*
 * On the save-city broadcast, compares the manager's current city with the fragment's cached city
 * name. The city label is rewritten, using the fragment's label builder, only when the two differ.
 */
package yellowpage.fragment;

import app.lifeservice.YellowPageManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.util.SemLog;

public final class SaveCityReceiver extends BroadcastReceiver {
    public final YellowPageFragment fragment;

    public SaveCityReceiver(YellowPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        SemLog.i("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", intent.getAction());
        if ("com.sec.android.yellowpage.saveCity".equals(intent.getAction())) {
            YellowPageFragment yellowPageFragment = this.fragment;
            // equals is called on the manager's value, so an unchanged city skips the label update
            // entirely. The fragment's cached name is not changed here.
            if (!YellowPageManager.getInstance(yellowPageFragment.getContext().getApplicationContext()).getCurrentCity().equals(YellowPageFragment.getmCityName(yellowPageFragment))) {
                YellowPageFragment.getCityLabel(yellowPageFragment).setText(YellowPageFragment.buildCityLabel(yellowPageFragment, YellowPageManager.getInstance(yellowPageFragment.getContext().getApplicationContext()).getCurrentCity()));
            }
        }
    }
}
