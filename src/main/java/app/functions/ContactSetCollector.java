/*
 * Remapping function in the shape Map.compute expects: given the current set for a key, or null,
 * it adds the stored contact's id and returns the set. Repeated calls therefore build one id set
 * per key.
 */
package app.functions;

import com.samsung.android.dialtacts.model.data.MergeContact;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;

public final class ContactSetCollector implements BiFunction {
    /**
     * Every branch does the same work, so this value does not change the result.
     */
    public final int type;
    public final MergeContact contact;

    @Override // java.util.function.BiFunction
    public final Object apply(Object contactId, Object contactIds) {
        // Only this second argument, the current set, is used; the first is ignored.
        Set contactSet = (Set) contactIds;
        switch (this.type) {
            case 0:
                if (contactSet == null) {
                    // A new HashSet is made only on null; later calls change and return the same
                    // set. Null then id 5 gives {5}, and id 5 again leaves {5}.
                    contactSet = new HashSet();
                }
                contactSet.add(this.contact.contactId);
                return contactSet;
            case 1:
                if (contactSet == null) {
                    contactSet = new HashSet();
                }
                contactSet.add(this.contact.contactId);
                return contactSet;
            default:
                if (contactSet == null) {
                    contactSet = new HashSet();
                }
                contactSet.add(this.contact.contactId);
                return contactSet;
        }
    }

    public ContactSetCollector(MergeContact e, int i) {
        this.type = i;
        this.contact = e;
    }
}
