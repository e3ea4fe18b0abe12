/*
 * Bundles a SuspendMarker, a ProfileAccountSource and a CallHistoryService handed in by the
 * caller, together with a kotlin.Lazy built once in the constructor. All four are exposed as
 * public final fields for other code to read directly, and the class itself makes no calls on
 * them.
 */
package app.suppliers;

import app.settings.SuspendMarker;

import app.lifecycle.Disposable;

import account.ProfileAccountSource;

import mivilor.CallHistoryService;

import kotlin.Lazy;

import app.common.util.DataUsageUtils;

import contacts.match.DefaultsProvider;

public final class ContactSearchSource implements Disposable {
    public final SuspendMarker host;
    public final ProfileAccountSource repository;
    public final CallHistoryService settings;
    public final Lazy lazyHelper;

    /**
     * Constructor for ContactSearchSource.
     * @param dependencies suspend marker
     * @param contactSearchRepository profile account source
     * @param callHistoryService call history service
     */
    public ContactSearchSource(SuspendMarker dependencies, ProfileAccountSource contactSearchRepository, CallHistoryService callHistoryService) {
        // Parameters land in fields with different names: dependencies goes to host,
        // contactSearchRepository to repository and callHistoryService to settings.
        host = dependencies;
        repository = contactSearchRepository;
        settings = callHistoryService;
        lazyHelper = DataUsageUtils.createLazy(new DefaultsProvider(11));
    }

    @Override
    public final void dispose() {
        throw null;
    }
}
