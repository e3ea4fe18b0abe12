/*
 * Handles two broadcasts for the fragment. A package-data-cleared event may re-run the legal-info
 * check, and an account update re-reads the stored legal-info row to decide whether the legal
 * confirmation view should be jumped to. The fragment is held for the receiver's lifetime, and all
 * work goes through its static helpers.
 */
package yellowpage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.samsung.android.util.SemLog;

public final class PackageAccountReceiver extends BroadcastReceiver {
    public final YellowPageFragment fragment;

    public PackageAccountReceiver(YellowPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "onReceive: action is " + action);
        if ("android.intent.action.PACKAGE_DATA_CLEARED".equals(action)) {
            YellowPageFragment yellowPageFragment = this.fragment;
            // Legal info is rechecked only for the com.sec.android.yellowpage package, and only
            // when isAdded() and isResumed() are true, isDetached() is false and getContext() is non-null.
            if ("com.sec.android.yellowpage".equals(intent.getData().getEncodedSchemeSpecificPart()) && yellowPageFragment.isAdded() && !yellowPageFragment.isDetached() && yellowPageFragment.isResumed() && yellowPageFragment.getContext() != null) {
                YellowPageFragment.checkLegalInfo(yellowPageFragment, yellowPageFragment.getContext());
            }
        } else if ("com.samsung.android.app.yellowpage.action.ACCOUNT_UPDATED".equals(action)) {
            YellowPageFragment yellowPageFragment2 = this.fragment;
            // A null result skips the update, so the flag keeps its previous value.
            Cursor queryLegalInfo = YellowPageFragment.queryLegalInfo(yellowPageFragment2);
            if (queryLegalInfo != null) {
                try {
                    if (queryLegalInfo.getCount() > 0) {
                        queryLegalInfo.moveToFirst();
                        // Only the first row is read. A show_again value of 0 sets the jump flag
                        // to true and any other value sets it to false; for example, show_again =
                        // 1 gives false.
                        YellowPageFragment.setmJumpToLegalConfirm(yellowPageFragment2, queryLegalInfo.getInt(queryLegalInfo.getColumnIndex("show_again")) == 0);
                        SemLog.i("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "BroadcastReceiver mJumpToLegalConfirmView:" + YellowPageFragment.getmJumpToLegalConfirm(yellowPageFragment2));
                    }
                } catch (Exception e) {
                    SemLog.secE("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "e=", e);
                } finally {
                    // Runs whether reading succeeded or threw, so a non-null cursor is closed on
                    // every path.
                    queryLegalInfo.close();
                }
            }
        }
    }
}
