package app.contacts.list3;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.Single;

/**
 * The contact list loader's callbacks, built by LoaderStarter around the subscriber's emitter:
 * the loader loads single once (and again on each change of changes), every finished load goes
 * to the emitter as the next item, a failed load as its error, and a reset completes it.
 */
public final class ContactListLoaderCallbacks<D> implements LoaderManager.LoaderCallbacks<D> {
    public final Fragment owner;
    public final Single<D> single;
    public final Flowable<?> changes;
    public final FlowableEmitter<D> emitter;

    public ContactListLoaderCallbacks(Fragment owner, Single<D> single, Flowable<?> changes, FlowableEmitter<D> emitter) {
        this.owner = owner;
        this.single = single;
        this.changes = changes;
        this.emitter = emitter;
    }

    @NonNull
    @Override
    public Loader<D> onCreateLoader(int id, @Nullable Bundle args) {
        return new RxLoader<>(owner, single, changes);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<D> loader, D data) {
        // ContactListObserver kind 0 logs "onLoadFinished : 5433" for each item.
        Exception error = loader instanceof RxLoader ? ((RxLoader<D>) loader).error : null;
        if (data == null && error != null) {
            // Kind 1 reports the failure and starts a new load.
            emitter.onError(error);
        } else if (data != null) {
            emitter.onNext(data);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<D> loader) {
        // The complete path releases the subscriber's resources.
        emitter.onComplete();
    }
}
