package app.contacts.list3;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import app.delegate.ActionHelperCommon;
import app.delegate.FileWriterState;
import app.loader.LoaderInfo;
import app.loader.LoaderManager;
import app.loader.LoaderObserver;
import androidx.fragment.app.Fragment;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.core.Single;

/**
 * On subscribe, either restarts (mode 0) or initializes (any other mode) the loader stored under
 * 5433 for owner, with callbacks built around the emitter.
 */
public final class LoaderStarter<D> implements FlowableOnSubscribe<D> {
    public final Fragment owner;
    public final Single<D> callbacks;
    public final Flowable<?> source;
    public final int mode;

    public LoaderStarter(Fragment owner, Single<D> callback, Flowable<?> source, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.callbacks = callback;
        this.source = source;
    }

    @Override
    public final void subscribe(FlowableEmitter<D> emitter) {
        switch(mode) {
            case 0: {
                var state = FileWriterState.forOwner(owner);
                var callback = new ActionHelperCommon(owner, callbacks, source, emitter);
                LoaderManager manager = (LoaderManager) state.loaders;
                // Both guards run before any state changes. A call made during loader creation or
                // off the main thread throws.
                if (manager.creatingLoader) {
                    throw new IllegalStateException("Called while creating a loader");
                }
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    throw new IllegalStateException("restartLoader must be called on the main thread");
                }
                LoaderInfo info = (LoaderInfo) manager.infos.get(5433);
                // With an existing entry, the result of its destroy(false) is passed to attach;
                // with none, null is passed.
                state.attach(callback, info != null ? info.destroy(false) : null);
                break;
            }
            default: {
                var state = FileWriterState.forOwner(owner);
                var callback = new ActionHelperCommon(owner, callbacks, source, emitter);
                LoaderManager manager = (LoaderManager) state.loaders;
                if (manager.creatingLoader) {
                    throw new IllegalStateException("Called while creating a loader");
                }
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    throw new IllegalStateException("initLoader must be called on the main thread");
                }
                LoaderInfo info = (LoaderInfo) manager.infos.get(5433);
                // With no entry yet, a new one is attached, the same way mode 0 does when nothing
                // exists.
                if (info == null) {
                    state.attach(callback, null);
                } else {
                    // reuse the existing loader and swap in the new observer
                    LifecycleOwner lifecycleOwner = (LifecycleOwner) state.lifecycleOwner;
                    LoaderObserver observer = new LoaderObserver(callback, info.loader);
                    // The existing loader is kept. The new observer is registered before the
                    // previous one is removed, and both are then recorded on info.
                    info.observe(lifecycleOwner, observer);
                    LoaderObserver previous = info.observer;
                    if (previous != null) {
                        info.removeObserver(previous);
                    }
                    info.lifecycleOwner = lifecycleOwner;
                    info.observer = observer;
                }
                break;
            }
        }

    }
}
