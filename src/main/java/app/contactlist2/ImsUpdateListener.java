/*
 * Reacts to an IMS value or id change by refreshing the profile loader. When the storage helper
 * holds a Single in items, it also clears the helper's earlier subscriptions and reruns the RCS
 * check with that Single's integer.
 */
package app.contactlist2;

import app.Logger2;

import app.callhistory.ActionConsumer;

import app.profile.ProfileBinder;

import app.ims.ui.ValueCallback;

import callmessage.StorageAccountHelper;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class ImsUpdateListener implements ValueCallback, app.ims.IdChangeListener {
    public final StorageAccountHelper storageAccountHelper;
    public final ProfileBinder secondInfoLoader;
    public final ActionConsumer actionConsumer;

    public ImsUpdateListener(StorageAccountHelper storageAccountHelper, ProfileBinder secondInfoLoader, ActionConsumer actionConsumer) {
        this.storageAccountHelper = storageAccountHelper;
        this.secondInfoLoader = secondInfoLoader;
        this.actionConsumer = actionConsumer;
    }

    @Override
    public final void onValueChanged(int value) {
        StorageAccountHelper storageAccountHelper = this.storageAccountHelper;
        storageAccountHelper.getClass();
        Logger2.debug("ContactListPresenter.RcsCheckHelper", "IMS UiUpdateListener " + value);
        this.secondInfoLoader.refresh();
        // When items is null, only the refresh happens.
        if (((io.reactivex.rxjava3.core.Single) storageAccountHelper.items) != null) {
            ((CompositeDisposable) storageAccountHelper.selectedAccount).clear();
            // blockingGet waits on the calling thread until the Single yields its integer. That
            // integer goes to rcsCheckDoOnSuccess along with the action consumer.
            storageAccountHelper.rcsCheckDoOnSuccess((Integer) ((io.reactivex.rxjava3.core.Single) storageAccountHelper.items).blockingGet(), this.actionConsumer);
        }
    }

    /**
     * The IMS UI manager tells its UI update listeners (ImsUiManager.uiUpdateListeners) the new id
     * under this name: the same update as onValueChanged.
     */
    @Override
    public final void onIdChanged(int value) {
        onValueChanged(value);
    }
}
