package com.samsung.android.dialer.dialpad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Trace;
import android.view.KeyEvent;

import com.samsung.android.dialer.R;
import com.samsung.android.dialer.base.BaseActivity;
import com.samsung.android.dialer.dependency.DialpadDependencies;
import app.dialer.presenter.DialpadPresenter;
import app.dialpad5.DialpadFragment;
import com.samsung.wearos.dialtacts.common.permission.RequestPermissionsActivity;
import com.shared.phone.app.common.util.PermissionUtils;
import app.Logger2;

/**
 * Activity hosting the dialpad.
 */
public class DialpadActivity extends BaseActivity {

    private DialpadFragment dialpadFragment;

    @Override
    protected String getScreenName() {
        return "DialpadActivity";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // This section must be closed by the endSection at the end of this method on both
        // branches. An early return would leave it open.
        Trace.beginSection("DialpadActivity.onCreate");
        super.onCreate(bundle);

        setContentView(R.layout.dialer_activity);

        // Ask for the missing permissions before setting up the dialpad.
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.getRequiredPermissions())) {
            RequestPermissionsActivity.startPermissionActivity(
                    this,
                    PermissionUtils.getRequiredPermissions(),
                    0);
        } else {
            // All required permissions are granted.
            setUpDialpad();
        }

        Trace.endSection();
    }

    private void setUpDialpad() {
        Trace.beginSection("DialpadActivity.createViewAndPresenter");

        // Create the fragment if it doesn't exist already.
        dialpadFragment = (DialpadFragment) getSupportFragmentManager().findFragmentById(R.id.dialpad);
        // A fragment already attached under R.id.dialpad is reused, for example one restored after
        // recreation, so a second one is not added.
        if (dialpadFragment == null) {
            dialpadFragment = new DialpadFragment();

            androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.dialpad, dialpadFragment);
            fragmentTransaction.commit();
        }
        // A new presenter is built on every call, including for a reused fragment, and handed to
        // it.
        DialpadPresenter presenter =
                new DialpadPresenter(dialpadFragment, this, new DialpadDependencies());

        dialpadFragment.setPresenter(presenter);
        // This screen has no tab strip: the keypad's tab events (app bar and keypad shown or hidden) go to a keypad tab
        // that is not active, which takes them as none (the phone's first screen hands it its own keypad tab).
        if (dialpadFragment.getDialpadEventHandler() == null) {
            dialpadFragment.setDialpadEventHandler(new app.dialer.ViewModelAdapter(new app.calllog3.DialpadTab(), 9, null));
        }

        Trace.endSection();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The field is still null when permissions were missing in onCreate.
        if (dialpadFragment != null) {
            dialpadFragment.handleNewIntent(intent);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger2.info("DialpadActivity",
                "onKeyUp() keyCode : " + keyCode + ", event : " + event);
        // Key events go to the fragment first. Only events it does not handle reach the default
        // handling.
        if (dialpadFragment != null && dialpadFragment.handleKeyUp(keyCode, event)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
}
