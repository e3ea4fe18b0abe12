package fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.common.DeviceSpecHolder;
import app.Logger2;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
  /**
   * Tag used for every lifecycle and launch-failure log line from this fragment.
   */
  public abstract String getLogTag();

  public final boolean isAvailable() {
    return DeviceSpecHolder.spec.check(D());
  }

  @Override
  public final void K0(Intent intent) {
    // A missing activity is only logged here. No toast is shown, unlike
    // startActivityForResultSafely.
    try {
      super.K0(intent);
      return;
    } catch (ActivityNotFoundException e) {
      Logger2.error(getLogTag(), "startActivity : " + e.toString());
    }
  }

  /**
   * If no activity handles the intent, a toast is shown and the error is logged. The exception
   * does not propagate.
   */
  public final void startActivityForResultSafely(Intent intent, int requestCode) {
    try {
      L0(intent, requestCode, null);
      return;
    } catch (ActivityNotFoundException e) {
      Toast.makeText(H(), 2131952923, 0).show();
      Logger2.error(getLogTag(), "startActivityForResult : " + e.toString());
    }
  }

  @Override
  public void g0(Bundle bundle) {
    // Logged before super runs, so the entry precedes any work done during creation.
    Logger2.info(getLogTag(), "onCreate");
    super.g0(bundle);
  }

  @Override
  public final void j0() {
    Logger2.info(getLogTag(), "onDestroy");
    Q = true;
  }

  @Override
  public void k0() {
    Logger2.info(getLogTag(), "onDestroyView");
    Q = true;
  }

  @Override
  public void r0() {
    Logger2.info(getLogTag(), "onPause");
    Q = true;
  }

  @Override
  public void t0() {
    Logger2.info(getLogTag(), "onResume");
    Q = true;
  }

  @Override
  public void v0() {
    Logger2.info(getLogTag(), "onStart");
    Q = true;
  }

  @Override
  public void w0() {
    Logger2.info(getLogTag(), "onStop");
    Q = true;
  }

  @Override
  public void x0(View view, Bundle bundle) {
    Logger2.info(getLogTag(), "onViewCreated");
  }
}
