/*
 * Runs one of two actions chosen by kind. Kind 0 posts a TaskRunnable on the dialog's button bar
 * when the given ViewGroup and its bar both exist, and otherwise does nothing. Kind 1 sends a
 * ContactAction into a producer's channel, and any other kind throws IllegalArgumentException.
 */
package app.dialog;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.accessibility.TaskRunnable;

import com.samsung.android.dialer.R;

import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProducerScope;

import action.ContactAction;

// ActionRunner's kinds 0 and 1, moved here unchanged: these kinds are constructed by nothing here.
final class ActionRunnerLegacyKinds {
    static void accept(int kind, Object target, Object obj) {
        switch (kind) {
            case 0:
                AlertController alertController = (AlertController) target;
                ViewGroup viewGroup = (ViewGroup) obj;
                // getClass() throws NullPointerException on a null controller before anything else
                // runs.
                alertController.getClass();
                if (viewGroup != null) {
                    LinearLayout linearLayout = (LinearLayout) viewGroup.findViewById(R.id.buttonBarLayout);
                    if (linearLayout != null) {
                        linearLayout.post(new TaskRunnable(6, linearLayout));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // trySendBlocking blocks the calling thread until the send completes, and its
                // result is ignored.
                ChannelsKt.trySendBlocking((ProducerScope) target, (ContactAction) obj);
                return;
            default:
                throw new IllegalArgumentException("ActionRunner kind " + kind + " is not a legacy kind");
        }
    }
}
