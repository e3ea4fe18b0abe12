/*
 * Runs deferred dialpad presenter work, with one task per kind. Kind 0 finishes setup by focusing
 * the input field and by clearing the search when the voice assistant is active. Any other kind
 * creates the dialpad tone model.
 */
package dialpad;

import android.view.View;

import app.dialpad5.DialpadFragment;

import io.reactivex.rxjava3.functions.Action;

import app.Logger2;

public final class DialpadRunnable implements Action {
    public final int kind; // 0 = post focus, 1 = init tone model
    public final DialpadPresenter presenter;

    public DialpadRunnable(DialpadPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            DialpadFragment fragment = presenter.fragment;
            if (fragment.isReady()) {
                View focusView =
                        fragment.inputFieldViewManager.focusView;
                if (focusView != null) {
                    focusView.requestFocus();
                }
            }
            if (presenter.isVoiceAssistantActive()) {
                presenter.fragment.searchListViewManager.clearSearch();
            }
            // ready is set even when the fragment was not ready and focus was skipped.
            presenter.ready = true;
        } else {
            presenter.dependencies.initToneModel();
            Logger2.d("DialpadPresenter", "DialpadToneModel is created");
        }
    }
}
