/*
 * Runs one deferred step for a profile card controller, chosen by a kind number. Kind 3 sizes the
 * preview. When the preview becomes large, kind 3 posts a kind 4 task to run after the
 * communication card's next layout. Kinds 2, 4 and any other value apply the blur effect, so the
 * chained task ends in a blur.
 */
package contactdetail;

import android.provider.Settings;

import android.view.View;
import app.dialer.dispatch.TaskRunner;
import app.dispatch.SchedulerSetup;
import app.dispatch.Schedulers;
import io.reactivex.rxjava3.core.Completable;
import app.settings.SettingModel;
import app.ui2.DialerUiUtils;

import com.samsung.android.dialtacts.model.data.ProfileCardData;
import com.samsung.android.dialtacts.common.contactdetail.view.ProfileCardController;

import java.util.concurrent.TimeUnit;

public final class DelayedUpdateTask implements Runnable {
    public final int action;
    public final ProfileCardController presenter;

    public DelayedUpdateTask(ProfileCardController presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // Kinds 0 and 1 moved to DelayedUpdateTaskLegacyKinds: only the other copy of the controller builds them.
            case 2:
                this.presenter.applyBlurEffect();
                break;
            case 3:
                ProfileCardController presenter2 = this.presenter;
                boolean previewVisible = presenter2.getProfileCardPreview().getVisibility() == View.VISIBLE;
                // A large preview needs the preview to be visible and at least one image source to
                // be set. For example, a visible preview with only photoUri set gives true, while
                // a hidden preview gives false whatever photo it has.
                boolean largeSizeEnabled = previewVisible && (presenter2.hasImage || presenter2.profileCardData != null || presenter2.photoUri != null);
                presenter2.updatePreviewSize(largeSizeEnabled);
                // The chained kind 4 task reaches the default branch only after the card has laid
                // out at the new size, and then blurs it.
                if (largeSizeEnabled) {
                    DelayedUpdateTask task2 = new DelayedUpdateTask(presenter2, 4);
                    DialerUiUtils.runAfterLayout(presenter2.getCommunicationCardView(), task2);
                }
                break;
            default:
                this.presenter.applyBlurEffect();
                break;
        }
    }
}
