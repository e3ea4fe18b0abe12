package app.activity.bindings;

import android.content.Context;

import app.dialer.provider.DialerDependencies;
import androidx.appcompat.app.AppCompatActivity;
import app.delegate.ContactCard;
import app.dialer.provider.DialtactsState;
import app.dialog.ActionBarHelper;
import com.samsung.android.dialer.DialtactsActivity;

// Modes 2 and 4 of ActivityInjector: nothing in this program constructs them (modes 0, 1, 3, 5, 6 and the default are
// built by their activities; DialtactsActivity does not use this listener); moved here unchanged;
// this file stays out of the build.
final class ActivityInjectorLegacyKinds {
    public final AppCompatActivity owner;
    public final int mode;

    ActivityInjectorLegacyKinds(final AppCompatActivity owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final void onContextAvailable(final Context context) {
        switch (mode) {
            case 2:
                final AppCompatActivity hostActivity = owner;
                ActionBarHelper actionBarHelper = hostActivity.getActionBarHelper();
                // Mode 2 has no once-only flag and runs on every call. The tag registration must
                // stay between begin() and end().
                actionBarHelper.begin();
                ((ContactCard) hostActivity.delegateHolder.card).registerTag("androidx:appcompat");
                actionBarHelper.end();
                break;
            case 4:
                final DialtactsActivity dialtactsActivity = (DialtactsActivity) owner;
                if (!dialtactsActivity.injected) {
                    dialtactsActivity.injected = true;
                    ((DialtactsState) dialtactsActivity.getComponent()).getClass();
                    break;
                }
                break;
        }
    }
}
