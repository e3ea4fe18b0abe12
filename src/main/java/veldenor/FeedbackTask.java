package veldenor;

import java.util.concurrent.Callable;

import app.sync.PhotoModel;

import photo.PhotoLoadListener;

/**
 * A Callable whose work is chosen by kind; target and argument are cast per kind, so kind and the
 * pair must come from the same call site. The search feedback task of the cover screen
 * (SearchContext, feedback, position, 1) is BackgroundCall's kind 1.
 *
 * kind 1: BelveRoPresenter.subscribeContactPhotos, (photo model, listener, photo size in pixels).
 * The task is handed neither the rows nor their photo keys, so there is no photo it could load:
 * it answers null, which Maybe.fromCallable turns into an empty Maybe, and the presenter's
 * switchIfEmpty sends the rows on unchanged (PhotoMapConsumer merges nothing).
 */
public final class FeedbackTask implements Callable {

    public final Object target;
    public final Object argument;
    public final int value;
    public final int kind;

    public FeedbackTask(Object target, Object argument, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.value = value;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 1: {
                PhotoModel photoModel = (PhotoModel) target;
                PhotoLoadListener listener = (PhotoLoadListener) argument;
                photoModel.getClass();
                listener.getClass();
                return null;
            }
            default:
                throw new IllegalArgumentException("FeedbackTask kind " + kind);
        }
    }
}
