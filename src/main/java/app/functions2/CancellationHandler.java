package app.functions2;

import android.os.CancellationSignal;

import com.google.android.appfunctions.service.MainAppFunctionService;

import kotlinx.coroutines.Job;

/**
 * Connects a CancellationSignal to the call's job; cancelling the signal cancels the job.
 */
public final class CancellationHandler implements CancellationSignal.OnCancelListener {
    public final Job completer;

    public CancellationHandler(Job completer) {
        this.completer = completer;
    }

    @Override
    public final void onCancel() {
        int i = MainAppFunctionService.b;
        this.completer.cancel(null);
    }
}
