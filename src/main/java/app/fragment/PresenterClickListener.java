/*
 * Click listener that calls the presenter's pictureLoader.
 */
package app.fragment;

import android.view.View;

public final class PresenterClickListener implements View.OnClickListener {

    public final int kind;
    public final PreviewPagerAdapter presenter;

    public PresenterClickListener(PreviewPagerAdapter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 and every other kind both invoke pictureLoader, so kind does not change the
        // outcome.
        switch (kind) {
            case 0:
                presenter.pictureLoader.invoke();
                break;

            default:
                presenter.pictureLoader.invoke();
                break;
        }
    }
}
