/*
 * A fallback account type that always answers false to isEditableAccount, whatever the inherited
 * editable field holds.
 */
package account3;

public final class ReadOnlyFallbackAccountType extends FallbackAccountType {
    public ReadOnlyFallbackAccountType(String str, boolean isTablet) {
        super(str, isTablet);
    }

    @Override
    public final boolean isEditableAccount() {
        return false;
    }
}
