/*
 * An RxJava Action with two modes chosen by type: 0 asks the presenter to sync voicemail status,
 * and any other value handles a voicemail fetch timeout. On timeout it disposes the pending update
 * subscription. Only if the observer is still marked as observing does it unregister that
 * observer. It then either resets the player, when hasStarted is false, or shows a timeout error
 * with the play button re-armed.
 */
package voicemail;

import android.view.View;

import com.samsung.android.dialer.R;

import java.util.concurrent.atomic.AtomicBoolean;

import app.Logger2;
import app.contacts.adapters.VoicemailObserverHolder;
import app.dialer.dispatch.DataChangeObserver;
import app.views.VoicemailPlayerView;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;

public final class VoicemailFetchTimeoutRunnable implements Action {
    public final int type;
    public final VoicemailPlayerPresenter presenter;

    public VoicemailFetchTimeoutRunnable(VoicemailPlayerPresenter presenter, int i) {
        this.type = i;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        int i = type;
        VoicemailPlayerPresenter voicemailPlayerPresenter = presenter;
        switch (i) {
            case 0:
                voicemailPlayerPresenter.syncVoicemailStatus();
                return;
            default:
                VoicemailPlayerView view = voicemailPlayerPresenter.getView();
                Logger2.info("VoicemailPlayerPresenter", "voicemail fetch timed out");
                // Disposing first stops the update subscription from delivering a result after the
                // timeout has fired.
                Disposable compoundTask = voicemailPlayerPresenter.getUpdateSubscription();
                if (compoundTask != null) {
                    compoundTask.dispose();
                }
                VoicemailObserverHolder voicemailObserverHolder = (VoicemailObserverHolder) voicemailPlayerPresenter.getComponents().extra;
                DataChangeObserver dataChangeObserver = voicemailObserverHolder.getObserver();
                AtomicBoolean atomicBoolean;
                boolean observing = false;
                // The observer's source is read as an AtomicBoolean flag. A missing observer or a
                // missing flag counts as not observing, and then the timeout does nothing more.
                if (dataChangeObserver != null && (atomicBoolean = (AtomicBoolean) dataChangeObserver.source) != null) {
                    observing = atomicBoolean.get();
                }
                if (!observing) {
                    return;
                }
                VoicemailPlayerView voicemailPlayerView = (VoicemailPlayerView) view;
                voicemailObserverHolder.unregisterObserver(voicemailPlayerView.getContext());
                // When hasStarted is false, the timeout marks it started and resets the player
                // without showing an error; once hasStarted is true, the error path below runs
                // instead.
                if (!voicemailPlayerPresenter.getHasStarted()) {
                    voicemailPlayerPresenter.setHasStarted(true);
                    voicemailPlayerPresenter.resetPlayer();
                    return;
                }
                // The controls are disabled but the play button is re-enabled, so it remains
                // usable, with a PlayerClickHandler of type 0 as its click action.
                voicemailPlayerView.disableControls();
                voicemailPlayerView.getErrorText().setText(voicemailPlayerView.getString4(R.string.voicemail_fetching_timout));
                voicemailPlayerView.getErrorText().setVisibility(View.VISIBLE);
                voicemailPlayerView.getPlayButton().setEnabled(true);
                voicemailPlayerView.setPaused(true);
                voicemailPlayerView.getPlayButton().setOnClickListener(new PlayerClickHandler(voicemailPlayerPresenter, 0));
                return;
        }
    }
}
