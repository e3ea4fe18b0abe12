/*
 * A click handler whose behaviour is fixed by the mode given at construction. Mode 0 opens the
 * life-service edit screen, and mode 1 opens city selection after checking the network and the
 * provider's online-search setting. Any other mode launches a fixed activity in another package.
 * Every launch goes through the fragment's static start helper with the fragment's context.
 */
package yellowpage.fragment;

import app.calls.ui.DialogButtonClickListener;
import app.dialog2.DialogClickListener;
import app.lifeservice.MinorModeUtil;
import app.lifeservice.YellowPageManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public final class YellowPageClickListener implements View.OnClickListener {
    public final int mode;
    public final YellowPageFragment fragment;

    public YellowPageClickListener(YellowPageFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        YellowPageFragment fragment = this.fragment;
        switch (this.mode) {
            case 0:
                // The edit screen opens only when mIsSreminderInstalled is set and minor mode does
                // not block the app. Otherwise the click is silently ignored.
                if (fragment.mIsSreminderInstalled && !MinorModeUtil.isAppBlocked(fragment.requireContext())) {
                    Intent intent = new Intent("com.samsung.android.lifeservice.action.EDIT");
                    intent.putExtra("from", "YELLOWPAGE");
                    YellowPageFragment.startActivitySafely(fragment.getContext(), intent);
                }
                return;
            case 1: {
                Context context = fragment.getContext();
                NetworkInfo activeNetworkInfo;
                boolean available;
                // A null context and a missing active network both count as unavailable; for
                // example, with no active network, available = false.
                if (context != null && (activeNetworkInfo = ((ConnectivityManager) context.getApplicationContext()
                        .getSystemService("connectivity")).getActiveNetworkInfo()) != null) {
                    available = activeNetworkInfo.isAvailable();
                } else {
                    available = false;
                }
                Log.d("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "Network status = " + available);
                if (available) {
                    // Asks the yellow page provider whether online search is enabled
                    Cursor cursor = YellowPageManager.getInstance(fragment.getContext().getApplicationContext()).context
                            .getContentResolver()
                            .query(Uri.parse("content://com.sec.android.app.yellowpage/online_search"), null, null,
                                    new String[]{"is_online_search"}, null, null);
                    int onlineSearch;
                    // Exactly one row is expected. Zero rows, several rows or a null cursor all
                    // give onlineSearch = 0, and the cursor is closed on each non-null path.
                    if (cursor != null && cursor.getCount() == 1) {
                        cursor.moveToFirst();
                        onlineSearch = cursor.getInt(0);
                        cursor.close();
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        onlineSearch = 0;
                    }
                    // Only the value 1 opens city selection. Any other value, such as 0, shows a
                    // dialog whose positive button goes to DialogClickListener mode 2 with the
                    // fragment, and whose negative button goes to DialogButtonClickListener mode
                    // 1.
                    if (onlineSearch == 1) {
                        Intent intent = new Intent();
                        intent.setClassName("com.sec.android.yellowpage",
                                "com.sec.android.yellowpage.YellowPageSelectCity");
                        YellowPageFragment.startActivitySafely(fragment.getContext(), intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                        builder.setTitle("");
                        builder.setMessage(2131953354);
                        builder.setNegativeButton(2131951859, new DialogButtonClickListener(1));
                        builder.setPositiveButton(2131952567, new DialogClickListener(2, fragment));
                        builder.create().show();
                    }
                } else {
                    // Without a network the user only sees a short toast; no dialog or activity is
                    // started.
                    Toast.makeText(fragment.getContext(), fragment.getString(2131953574), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                Intent intent = new Intent();
                intent.setClassName("com.samsung.android.cmccbusinesshall",
                        "com.samsung.android.cmccbusinesshall.MainActivity");
                // SINGLE_TOP reuses the target activity if it is already at the top of its task,
                // instead of creating another instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                YellowPageFragment.startActivitySafely(fragment.getContext(), intent);
                return;
            }
        }
    }
}
