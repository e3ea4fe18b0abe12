package app.contacts.list3;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.core.Single;

/**
 * On subscribe, either restarts (mode 0) or initializes (any other mode) the loader stored under
 * 5433 for owner, with callbacks built around the emitter.
 */
public final class LoaderStarter<D> implements FlowableOnSubscribe<D> {
    /** The id the contact list's loader is kept under. */
    public static final int LOADER_ID = 5433;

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
        // The loader callbacks built around the emitter (the 4-argument callbacks class).
        LoaderManager.LoaderCallbacks<D> callback = new ContactListLoaderCallbacks<>(owner, callbacks, source, emitter);
        // androidx.loader's LoaderManager checks that it is not called while a loader is being
        // created and that it runs on the main thread, and throws otherwise.
        LoaderManager manager = LoaderManager.getInstance(owner);
        switch(mode) {
            case 0:
                // Any existing loader under 5433 is destroyed and a new one is created.
                manager.restartLoader(LOADER_ID, null, callback);
                break;
            default:
                // An existing loader under 5433 is kept and only gets the new callbacks; with
                // none, a new one is created.
                manager.initLoader(LOADER_ID, null, callback);
                break;
        }
    }
}
