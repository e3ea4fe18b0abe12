/*
 * Keeps a ContactEntry whose group key equals the filter text's prefix from
 * FilterBuilder.prefixOf. It holds the builder, the filter and a mode, all fixed at construction.
 */
package app.calllog2;

import app.dialer.ActivityResultSubject;

import java.util.Objects;
import java.util.function.Predicate;

public final class NamePrefixPredicate implements Predicate<ContactEntry> {
    // Selects the match variant; every variant currently compares the same way.
    public final int mode;
    public final FilterBuilder filterBuilder;
    public final ActivityResultSubject filter;

    public NamePrefixPredicate(FilterBuilder filterBuilder, ActivityResultSubject filter, int mode) {
        this.mode = mode;
        this.filterBuilder = filterBuilder;
        this.filter = filter;
    }

    @Override
    public final boolean test(ContactEntry contactEntry) {
        switch (this.mode) {
            case 0: {
                // getClass serves as a null check: a null filterBuilder throws
                // NullPointerException here.
                this.filterBuilder.getClass();
                String str = contactEntry.groupKey;
                // A null group key throws rather than returning false; the match is exact equality
                // with the prefix, not startsWith.
                Objects.requireNonNull(str);
                return str.contentEquals(FilterBuilder.prefixOf(this.filter));
            }
            default: {
                this.filterBuilder.getClass();
                String str = contactEntry.groupKey;
                Objects.requireNonNull(str);
                return str.contentEquals(FilterBuilder.prefixOf(this.filter));
            }
        }
    }
}
