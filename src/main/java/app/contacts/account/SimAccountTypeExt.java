/*
 * Subclass of SimAccountType that adds no members or overrides. It forwards all seven constructor
 * arguments unchanged, so it builds the same kinds and behaves the same way.
 */
package app.contacts.account;

import app.contacts.accounts.IndexedValueResolver;

public final class SimAccountTypeExt extends SimAccountType {
    public SimAccountTypeExt(int labelResId, int iconResId, IndexedValueResolver simNameValue, IndexedValueResolver simNumberValue, IndexedValueResolver simGroupValue, IndexedValueResolver simAdditionalValue, IndexedValueResolver simTypeValue) {
        super(labelResId, iconResId, simNameValue, simNumberValue, simGroupValue, simAdditionalValue, simTypeValue);
    }
}
