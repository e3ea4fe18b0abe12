package holders;

import app.contacts.accounts.BaseMarker;

import app.group.data.GroupDataSource;

import core.lifecycle.Disposable;

// Keeps a reference to the data source; disposing releases nothing.
public final class DisposableHolder implements Disposable {
    public final GroupDataSource delegate;
    /**
     * The marker is accepted but never stored; only the data source is kept.
     */
    public DisposableHolder(GroupDataSource resource, BaseMarker marker) {
        this.delegate = resource;
    }
    @Override
    public void dispose() {
    }
}
