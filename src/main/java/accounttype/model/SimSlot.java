/*
 * Pairs an AccountTypeModel with a slot index, both fixed at construction.
 */
package accounttype.model;

public final class SimSlot {
    public final AccountTypeModel model;
    public final int slot;

    public SimSlot(AccountTypeModel accountTypeModel, int slot) {
        this.slot = slot;
        this.model = accountTypeModel;
    }
}
