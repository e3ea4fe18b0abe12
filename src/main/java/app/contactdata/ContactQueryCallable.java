package app.contactdata;

import app.contacts.data.ContactDataSource;
import app.geomodel.CountryCodeResolver;

import java.util.concurrent.Callable;
import io.reactivex.rxjava3.core.Flowable;

public final class ContactQueryCallable implements Callable {
    public final ContactListDataSource model;
    public final long contactId;
    public final String query;
    public final long lookupId;
    public final int limit;
    public final boolean strict;
    public final boolean trusted;

    public ContactQueryCallable(ContactListDataSource contactListDataSource, long contactId, String query, long lookupId,
                                int limit, boolean strict, boolean trusted) {
        this.model = contactListDataSource;
        this.contactId = contactId;
        this.query = query;
        this.lookupId = lookupId;
        this.limit = limit;
        this.strict = strict;
        this.trusted = trusted;
    }

    /**
     * Passes every stored parameter plus the country ISO, which is read at call time.
     * model.resolver must be a ContactDataSource and model.favoriteSource a CountryCodeResolver, or
     * the casts throw.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        return Flowable.just(
                ((ContactDataSource) this.model.resolver).queryContactEntities(
                        this.contactId, this.query, this.lookupId, this.limit, this.strict, this.trusted, ((CountryCodeResolver) this.model.favoriteSource).getCountryIso()));
    }
}
