/*
 * One receiver class serves two registrations, chosen by the mode passed in. Mode 0 follows SIM
 * state changes to show or hide mCmccContainer, and any other mode watches package events for one
 * package to update the life-service section. Both paths change fields that the fragment shares
 * with its other listeners.
 */
package yellowpage.fragment;

import app.dialer.listeners.ActionClickListener;
import app.lifeservice.MinorModeUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class SimPackageReceiver extends BroadcastReceiver {
    public final int mode;
    public final YellowPageFragment fragment;

    public SimPackageReceiver(YellowPageFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
                    YellowPageFragment fragment = this.fragment;
                    // The CMCC entry is shown only with a SIM present and the CMCC app installed
                    if (!YellowPageFragment.isCmccCard(fragment.getContext(), 0) && !YellowPageFragment.isCmccCard(fragment.getContext(), 1)
                            || !YellowPageFragment.isPackageInstalled(fragment.getContext(), "com.samsung.android.cmccbusinesshall")) {
                        // Both slot 0 and slot 1 are checked, so a matching card in either slot is
                        // enough. If the container was never looked up, there is nothing to hide.
                        View view = fragment.mCmccContainer;
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    } else {
                        // The container and the button are found lazily from mRootView and cached
                        // on the fragment, so later broadcasts reuse the same views.
                        if (fragment.mCmccContainer == null) {
                            fragment.mCmccContainer = (LinearLayout) fragment.mRootView.findViewById(2131362205);
                        }
                        // The text and the click listener are set only on the change from GONE to
                        // VISIBLE, so repeated SIM broadcasts while the entry is visible do not
                        // rebind anything.
                        if (fragment.mCmccContainer.getVisibility() == View.GONE) {
                            fragment.mCmccContainer.setVisibility(View.VISIBLE);
                            ((TextView) fragment.mCmccContainer.findViewById(2131362754)).setText(2131952791);
                            if (fragment.mCmccButton == null) {
                                fragment.mCmccButton = (ConstraintLayout) fragment.mRootView.findViewById(2131362207);
                            }
                            fragment.mCmccButton.setOnClickListener(new ActionClickListener(9, this));
                        }
                    }
                    Log.d("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG",
                            "sim state has changed, change mainFragment sa data");
                }
                return;
            default: {
                String action = intent.getAction();
                Log.d("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", "onReceive: action is " + action);
                // Only events whose data part names the watched package are handled. For those,
                // the update broadcast is always sent before the install flag changes.
                if ("com.samsung.android.app.sreminder".equals(intent.getData().getEncodedSchemeSpecificPart())) {
                    YellowPageFragment fragment = this.fragment;
                    fragment.getContext().sendBroadcast(new Intent("com.sec.android.yellowpage.updateSA"));
                    // A removal clears the flag and leaves the views as they are. Any other action
                    // re-checks installation, and the section is shown and refreshed only if the
                    // package is present and minor mode does not block it.
                    if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                        fragment.mIsSreminderInstalled = false;
                    } else if ((fragment.mIsSreminderInstalled = YellowPageFragment.isPackageInstalled(fragment.getContext(), "com.samsung.android.app.sreminder"))
                            && !MinorModeUtil.isAppBlocked(fragment.requireContext())) {
                        // Visibility 0 is View.VISIBLE. Once the section is shown, mNoticeView is
                        // hidden unless it is already GONE.
                        fragment.setLifeServiceVisibility(0);
                        fragment.refreshLifeService();
                        View installGuideView = fragment.mNoticeView;
                        if (installGuideView != null && installGuideView.getVisibility() != View.GONE) {
                            fragment.mNoticeView.setVisibility(View.GONE);
                        }
                    }
                }
                return;
            }
        }
    }
}
