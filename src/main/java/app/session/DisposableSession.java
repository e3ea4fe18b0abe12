/*
 * Wraps a SubscriptionStore as a Disposable session. The constructor takes four further
 * collaborators, but the store is the only argument it keeps, as a public final field that callers
 * read directly.
 */
package app.session;

import accounttype.model.SimModel;

import app.contacts.data.ContactSource;

import app.lifecycle.Disposable;

import welnetix.search.WelnetixSearchDataSource;

import features.FeatureFlags;

import subscription.SubscriptionStore;

public final class DisposableSession implements Disposable {

    public final SubscriptionStore store;

    public DisposableSession(
            SubscriptionStore store,
            ContactSource contactSource,
            SimModel simModel,
            FeatureFlags featureConfig,
            WelnetixSearchDataSource dataSource) {
        this.store = store;
    }

    @Override
    public void dispose() {
        throw null;
    }
}
