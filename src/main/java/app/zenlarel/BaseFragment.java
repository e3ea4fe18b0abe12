/*
 * Fragment base that logs each lifecycle callback under the subclass's getLogTag() before handing
 * off to super. It also turns a missing target activity into a log entry instead of a thrown
 * exception. startActivity, startActivityForResult(Intent, int) and onDestroy are final, so
 * subclasses cannot skip this handling.
 */
package app.zenlarel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.common.DeviceSpec;
import app.Logger2;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    @Override
    public final void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e2) {
            Logger2.error(getLogTag(), "startActivity : " + e2.toString());
        }
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        try {
            // Forwards to the three-argument overload with null options, so this catch guards that
            // launch. The toast calls requireContext, which throws if the fragment is no longer
            // attached.
            startActivityForResult(intent, requestCode, null);
        } catch (ActivityNotFoundException e2) {
            Toast.makeText(requireContext(), com.samsung.android.dialer.R.string.quickcontact_missing_app, Toast.LENGTH_SHORT).show();
            Logger2.error(getLogTag(), "startActivityForResult : " + e2.toString());
        }
    }

    /**
     * The answer depends only on whether DeviceSpec reports a tablet UI for the current host
     * activity.
     */
    public final boolean isDeviceSupported() {
        DeviceSpec.getInstance();
        FragmentActivity activity = getActivity();
        return DeviceSpec.getInstance().isTabletUi(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Logging comes before super.onCreate, so getLogTag must work before the fragment has
        // finished creating.
        Logger2.info(getLogTag(), "onCreate");
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        Logger2.info(getLogTag(), "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger2.info(getLogTag(), "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        Logger2.info(getLogTag(), "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger2.info(getLogTag(), "onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Logger2.info(getLogTag(), "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger2.info(getLogTag(), "onStop");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Logger2.info(getLogTag(), "onViewCreated");
    }

    /**
     * Supplies the tag for every log line in this class, including the ones from both activity
     * launch methods.
     */
    public abstract String getLogTag();
}
