/*
 * Runs one delayed update of the profile card area, chosen by action; other actions do nothing.
 * Action 0 refreshes the card preview. Action 1 refreshes the detail view and lays out the card
 * area by whether any image, card data or photo uri exists. While the preview is visible, it also
 * rebinds the card data, runs a TaskRunner of kind 6 on the main thread after 150 ms, and hands a
 * DelayedUpdateTask of kind 2 to DialerUiUtils.runAfterLayout with the communication card view.
 */
package contactdetail;

import android.provider.Settings;

import app.dialer.dispatch.TaskRunner;
import app.dispatch.SchedulerSetup;
import app.dispatch.Schedulers;
import io.reactivex.rxjava3.core.Completable;
import app.settings.SettingModel;
import app.ui2.DialerUiUtils;

import com.samsung.android.dialtacts.model.data.ProfileCardData;

import java.util.concurrent.TimeUnit;

/**
 * DelayedUpdateTask kinds 0 and 1, moved here unchanged: these kinds are constructed only by the
 * other copy of the profile card controller (contactdetail.ProfileCardController :770 and
 * ContactDetailBundleConsumer), which the start path does not build.
 */
final class DelayedUpdateTaskLegacyKinds implements Runnable {
    public final int action;
    public final ProfileCardController presenter;

    public DelayedUpdateTaskLegacyKinds(ProfileCardController presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.presenter.getProfileCardPreview().refreshPreview();
                break;
            case 1:
                ProfileCardController presenter = this.presenter;
                presenter.contactDetailView.refresh();
                // One source is enough: with no image and no card data but a photo uri, hasOther
                // is true.
                boolean hasOther = presenter.hasImage || presenter.profileCardData != null || presenter.photoUri != null;
                presenter.layoutProfileCardArea(hasOther);
                // 0 is View.VISIBLE, so a hidden or gone preview skips the rebind and both
                // follow-up tasks.
                if (presenter.getProfileCardPreview().getVisibility() == 0) {
                    ProfileCardData data = presenter.profileCardData;
                    if (data != null) {
                        android.content.ContentResolver resolver = ((SettingModel) presenter.host.dependencies.settingModel).store.contentResolver;
                        // When remove_animations is unset it reads as 0, so the card binds with
                        // animation.
                        boolean disableAnimation = Settings.System.getInt(resolver, "remove_animations", 0) == 1;
                        presenter.bindProfileCard(data, disableAnimation);
                    }
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    SchedulerSetup.schedulers.getClass();
                    // The timer fires once on the main-thread scheduler; subscribing to it starts
                    // the countdown.
                    Completable timer = Completable.timer(150L, unit, Schedulers.mainThread());
                    TaskRunner consumer = new TaskRunner(6, presenter);
                    timer.subscribe(consumer);
                    DelayedUpdateTask task = new DelayedUpdateTask(presenter, 2);
                    DialerUiUtils.runAfterLayout(presenter.getCommunicationCardView(), task);
                }
                break;
            default:
                break;
        }
    }
}
