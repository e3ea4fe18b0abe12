/*
 * Abstract Fragment base that logs each lifecycle callback it overrides, plus onViewCreated, at
 * info level under the subclass's tag, then passes the call to Fragment. Both activity-launch
 * methods catch ActivityNotFoundException and log it as an error. A missing target app therefore
 * leaves the fragment running instead of throwing.
 */
package app.calls;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.Logger2;

public abstract class BaseFragment extends Fragment {
    /**
     * Supplies the tag for every log line written here, including the error lines from failed
     * launches.
     */
    public abstract String getLogTag();

    @Override
    public final void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.error(getLogTag(), "startActivity : " + e.toString());
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int code) {
        try {
            startActivityForResult(intent, code, null);
        } catch (ActivityNotFoundException e) {
            Logger2.error(getLogTag(), "startActivityForResult : " + e.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.info(getLogTag(), "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only logs; nothing is done with the view here.
        Logger2.info(getLogTag(), "onViewCreated");
    }
}
