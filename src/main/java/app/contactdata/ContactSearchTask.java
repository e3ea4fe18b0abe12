/*
 * Starts one contact-name search as a Callable whose result is a reactive stream, not the rows
 * themselves. call() decides whether Welnetix results apply and builds a ContactSearchModel with
 * the stored id, query and flags and its own new cancellation signal. It hands the model to
 * ContactRepository.queryContacts and attaches a cleanup that cancels that signal.
 */
package app.contactdata;

import android.os.CancellationSignal;

import welnetix.search.ViewUtils;
import provider.uris.NameSearchMode;

import java.util.EnumSet;
import java.util.concurrent.Callable;

public final class ContactSearchTask implements Callable {
    public final EnumSet flags;
    public final ContactRepository source;
    public final long id;
    public final boolean useWelnetix;
    public final String query;
    public final boolean withQuickContact;
    public final boolean isWelnetixSession;

    public ContactSearchTask(EnumSet flags, ContactRepository source, long id, boolean useWelnetix, String query, boolean withQuickContact, boolean isWelnetixSession) {
        this.flags = flags;
        this.source = source;
        this.id = id;
        this.useWelnetix = useWelnetix;
        this.query = query;
        this.withQuickContact = withQuickContact;
        this.isWelnetixSession = isWelnetixSession;
    }

    @Override
    public final Object call() {
        // Welnetix results are used only if the flag is set, the search setting is enabled and the
        // index is not disabled, all checked per call. The useWelnetix field is passed on separately.
        boolean useWelnetixResult = this.flags.contains(NameSearchMode.USE_WELNETIX_SEARCH)
                && this.source.searchSettings.isEnabled()
                && !ViewUtils.isSearchIndexDisabled(this.source.searchSettings.resolver);
        // A new signal per call, so cancelling one search never cancels another search started by
        // a later call.
        CancellationSignal cancellationSignal = new CancellationSignal();
        ContactSearchModel contactSearchQuery = new ContactSearchModel(this.id, useWelnetixResult, this.source, this.useWelnetix, this.query, this.withQuickContact, cancellationSignal, this.flags, this.isWelnetixSession);
        // doFinally runs the mode-0 SearchCancelRunnable once the stream completes, fails or is
        // disposed, which cancels the signal given to the search model.
        return ContactRepository.queryContacts(contactSearchQuery)
                .doFinally(new SearchCancelRunnable(this.query, this.id, cancellationSignal, 0));
    }
}
