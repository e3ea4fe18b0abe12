package app.phone;

import app.Logger2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Subclasses supply the tag used for every lifecycle and launch log line below.
 */
public abstract class LoggingFragment extends Fragment {
    @Override // androidx.fragment.app.t
    public final void K0(Intent intent) {
        // A missing target activity is logged as a warning and not rethrown, so callers get no
        // sign that nothing launched.
        try {
            super.K0(intent);
        } catch (ActivityNotFoundException e10) {
            Logger2.warn(getTag(), "startActivity : " + e10.toString());
        }
    }

    public abstract String getTag();

    /**
     * Same as K0 for result launches: a missing target is only logged. The third argument is
     * always null.
     */
    public void startActivityForResultSafely(Intent intent, int requestCode) {
        try {
            L0(intent, requestCode, null);
        } catch (ActivityNotFoundException e10) {
            Logger2.warn(getTag(), "startActivityForResult : " + e10.toString());
        }
    }

    @Override // androidx.fragment.app.t
    public void g0(Bundle bundle) {
        Logger2.info(getTag(), "onCreate");
        super.g0(bundle);
    }

    @Override // androidx.fragment.app.t
    public void j0() {
        Logger2.info(getTag(), "onDestroy");
        this.Q = true;
    }

    @Override // androidx.fragment.app.t
    public void k0() {
        Logger2.info(getTag(), "onDestroyView");
        this.Q = true;
    }

    @Override // androidx.fragment.app.t
    public void r0() {
        Logger2.info(getTag(), "onPause");
        this.Q = true;
    }

    @Override // androidx.fragment.app.t
    public void t0() {
        Logger2.info(getTag(), "onResume");
        this.Q = true;
    }

    @Override // androidx.fragment.app.t
    public void v0() {
        Logger2.info(getTag(), "onStart");
        this.Q = true;
    }

    @Override // androidx.fragment.app.t
    public void w0() {
        Logger2.info(getTag(), "onStop");
        this.Q = true;
    }

    @Override // androidx.fragment.app.t
    public void x0(View view, Bundle bundle) {
        Logger2.info(getTag(), "onViewCreated");
    }
}
