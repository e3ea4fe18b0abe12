/*
 * Fragment base that logs each lifecycle callback under the subclass's tag before calling the
 * superclass, and catches ActivityNotFoundException when starting activities. A plain start only
 * logs the failure, while the for-result variant also shows a short toast.
 */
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
  public abstract String getLogTag();

  /**
   * The result is the device spec's desktop-mode check for the host activity, whatever the method
   * name suggests.
   */
  public final boolean isAvailable() {
    return DeviceSpecHolder.spec.isDesktopMode(getActivity());
  }

  @Override
  public final void startActivity(Intent intent) {
    try {
      super.startActivity(intent);
      // Returning here keeps the error log for failures only.
      return;
    } catch (ActivityNotFoundException e) {
      Logger2.error(getLogTag(), "startActivity : " + e.toString());
    }
  }

  public final void startActivityForResultSafely(Intent intent, int requestCode) {
    try {
      // Starts with no options bundle; a missing target activity becomes a toast and a log line
      // instead of a crash.
      startActivityForResult(intent, requestCode, null);
      return;
    } catch (ActivityNotFoundException e) {
      Toast.makeText(getContext(), 2131952923, Toast.LENGTH_SHORT).show();
      Logger2.error(getLogTag(), "startActivityForResult : " + e.toString());
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    Logger2.info(getLogTag(), "onCreate");
    super.onCreate(bundle);
  }

  /**
   * Final, so subclasses get this logging but cannot change teardown here.
   */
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
}
