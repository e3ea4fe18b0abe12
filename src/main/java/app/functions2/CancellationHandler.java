package app.functions2;

import android.os.CancellationSignal;

import com.google.android.appfunctions.service.MainAppFunctionService;

import y90.u1_2;

/**
 * Connects a CancellationSignal to the completer; cancelling completes it with null.
 */
public final class CancellationHandler implements CancellationSignal.OnCancelListener {
    public final u1_2 completer;

    public CancellationHandler(u1_2 completer) {
        this.completer = completer;
    }

    @Override
    public final void onCancel() {
        int i = MainAppFunctionService.b;
        this.completer.b(null);
    }
}
