/*
 * Two-argument function with two unrelated uses chosen by type. Type 0 adds a ContactInfo's id to
 * a set, the way ContactSetCollector does. Any other type looks up an account type from a name and
 * type pair through the model in a ModelHolder.
 */
package app.functions;

import com.samsung.android.dialtacts.model.data.ContactInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;

import accounttype.model.AccountTypeModel;
import app.model2.ModelHolder;

public final class PairCombiner implements BiFunction {
    // 0: target is a ContactInfo added to the given set; otherwise target is a ModelHolder.
    public final int type;
    public final Object target;

    @Override // java.util.function.BiFunction
    public final Object apply(Object newAccountName, Object newAccountType) {
        switch (this.type) {
            case 0:
                ContactInfo contactInfo = (ContactInfo) this.target;
                // In this branch the first argument is ignored, and the second is the current set
                // or null.
                Set contactIds = (Set) newAccountType;
                if (contactIds == null) {
                    contactIds = new HashSet();
                }
                contactIds.add(contactInfo.contactId);
                return contactIds;
            default:
                ModelHolder holder = (ModelHolder) this.target;
                // Arguments are cast to String in the order name then type; if the holder's model
                // is not an AccountTypeModel, the cast throws.
                return ((AccountTypeModel) holder.model).getAccountType((String) newAccountName, (String) newAccountType);
        }
    }

    /**
     * A target whose class does not match type shows up only when apply runs, as a
     * ClassCastException.
     */
    public PairCombiner(int i, Object target) {
        this.type = i;
        this.target = target;
    }
}
