package app.dispatch;

import java.util.function.Predicate;
import app.filter.ContactData2;

// ContactPredicate case 25: built only by app.contactlist2.MessageContactHelper, which is out of the start's reach;
// ContactData2 has no searchable member under any name. Moved here unchanged; this file stays
// out of the build.
final class ContactPredicateLegacyKinds implements Predicate {
    public final int kind;

    ContactPredicateLegacyKinds(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object value) {
        switch (this.kind) {
            case 25:
                return ((ContactData2) value).searchable;
            default:
                throw new IllegalArgumentException("ContactPredicate kind " + this.kind);
        }
    }
}
