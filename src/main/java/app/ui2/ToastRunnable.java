/*
 * Runs one of two actions chosen by type. Type 0 forces the soft keyboard closed, and type 1 shows
 * a short toast with a running counter kept in a static field of the update URL builder. Other
 * types do nothing.
 */
package app.ui2;

import android.content.Context;
import android.widget.Toast;

import app.Logger2;
import app.update.UpdateUrlBuilder;

/** A {@link Runnable} whose task is selected by {@code type}. */
public final class ToastRunnable implements Runnable {
    public final int type;

    public ToastRunnable(int type) {
        this.type = type;
    }

    private void emptyTaskA() {
    }

    private void emptyTaskB() {
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                InputMethodUtils.forceHideSoftInput();
                return;
            case 1:
                Context context = Logger2.getContext();
                StringBuilder sb = new StringBuilder("Check for updates to Galaxy Store: ");
                // The counter is read before it is incremented, so the toast shows the value from
                // before this run, e.g. 0 the first time.
                int i = UpdateUrlBuilder.count;
                UpdateUrlBuilder.count = i + 1;
                sb.append(i);
                Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
