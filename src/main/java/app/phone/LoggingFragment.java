/*
 * Base fragment that logs each lifecycle step under the subclass's tag before handing it to the
 * framework. When no activity can be found for a launch, it logs a warning in place of throwing.
 * Subclasses supply only getLogTag, which every logging call reads.
 */
package app.phone;

import app.Logger2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class LoggingFragment extends Fragment {
    /**
     * Final, so no subclass can bypass the guard. An ActivityNotFoundException is caught and
     * logged, and the call then returns normally with nothing started.
     */
    @Override // androidx.fragment.app.t
    public final void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e10) {
            Logger2.warn(getLogTag(), "startActivity : " + e10.toString());
        }
    }

    /**
     * Called by each lifecycle override, in onCreate before super runs, so it must not depend on
     * state that is set up later in the lifecycle.
     */
    public abstract String getLogTag();

    /**
     * Uses the same guard as startActivity for launches that return a result, with options passed
     * as null. When no activity is found, only the warning is logged.
     */
    public void startActivityForResultSafely(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode, null);
        } catch (ActivityNotFoundException e10) {
            Logger2.warn(getLogTag(), "startActivityForResult : " + e10.toString());
        }
    }

    @Override // androidx.fragment.app.t
    public void onCreate(Bundle bundle) {
        Logger2.info(getLogTag(), "onCreate");
        super.onCreate(bundle);
    }

    @Override // androidx.fragment.app.t
    public void onDestroy() {
        Logger2.info(getLogTag(), "onDestroy");
        super.onDestroy();
    }

    @Override // androidx.fragment.app.t
    public void onDestroyView() {
        Logger2.info(getLogTag(), "onDestroyView");
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.t
    public void onPause() {
        Logger2.info(getLogTag(), "onPause");
        super.onPause();
    }

    @Override // androidx.fragment.app.t
    public void onResume() {
        Logger2.info(getLogTag(), "onResume");
        super.onResume();
    }

    @Override // androidx.fragment.app.t
    public void onStart() {
        Logger2.info(getLogTag(), "onStart");
        super.onStart();
    }

    @Override // androidx.fragment.app.t
    public void onStop() {
        Logger2.info(getLogTag(), "onStop");
        super.onStop();
    }

    @Override // androidx.fragment.app.t
    public void onViewCreated(View view, Bundle bundle) {
        Logger2.info(getLogTag(), "onViewCreated");
    }
}
