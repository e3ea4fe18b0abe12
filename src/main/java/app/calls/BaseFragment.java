package app.calls;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.parcel3.x_2;

import app.Logger2;

/**
 * Every lifecycle line and every swallowed launch failure below is logged under this tag.
 */
public abstract class BaseFragment extends x_2 {
    public abstract String getLogTag();

    /**
     * An ActivityNotFoundException from the superclass call is logged and swallowed, so callers
     * never see it.
     */
    @Override
    public final void K1(Intent intent) {
        try {
            super.K1(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.error(getLogTag(), "startActivity : " + e.toString());
        }
    }

    /**
     * Passes null as the third argument to M1; an ActivityNotFoundException is logged rather than
     * rethrown.
     */
    @Override
    public void L1(Intent intent, int code) {
        try {
            M1(intent, code, null);
        } catch (ActivityNotFoundException e) {
            Logger2.error(getLogTag(), "startActivityForResult : " + e.toString());
        }
    }

    @Override
    public void j1(Bundle savedInstanceState) {
        Logger2.info(getLogTag(), "onCreate");
        // Logging comes before the superclass call, so the entry appears even if that call throws.
        super.j1(savedInstanceState);
    }

    @Override
    public void n1() {
        Logger2.info(getLogTag(), "onDestroy");
        this.R = true;
    }

    @Override
    public void o1() {
        Logger2.info(getLogTag(), "onDestroyView");
        this.R = true;
    }

    @Override
    public void t1() {
        Logger2.info(getLogTag(), "onPause");
        this.R = true;
    }

    @Override
    public void v1() {
        Logger2.info(getLogTag(), "onResume");
        this.R = true;
    }

    @Override
    public void x1() {
        Logger2.info(getLogTag(), "onStart");
        this.R = true;
    }

    @Override
    public void y1() {
        Logger2.info(getLogTag(), "onStop");
        this.R = true;
    }

    @Override
    public void z1(View view, Bundle savedInstanceState) {
        // Unlike the overrides above, this one only logs and leaves R untouched.
        Logger2.info(getLogTag(), "onViewCreated");
    }
}
