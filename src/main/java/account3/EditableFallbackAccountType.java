/*
 * A fallback account type whose isEditableAccount always returns true and whose isDefaultSubtype
 * always returns false.
 */
package account3;

public final class EditableFallbackAccountType extends FallbackAccountType {
    public EditableFallbackAccountType(String str, boolean isTablet) {
        super(str, isTablet);
    }

    @Override
    public final boolean isEditableAccount() {
        return true;
    }

    @Override
    public final boolean isDefaultSubtype() {
        return false;
    }
}
