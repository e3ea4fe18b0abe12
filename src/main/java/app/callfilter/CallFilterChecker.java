package app.callfilter;

public final class CallFilterChecker {

    public final ContactProviderSaveModel owner;

    public CallFilterChecker(ContactProviderSaveModel contactProviderSaveModel) {
        this.owner = contactProviderSaveModel;
    }

    /**
     * Whether ANR field groupIndex (0 = ANR, 1 to 3 = ANR A, B, C) of the SIM in slot
     * permissionIndex is full, from the owner's SIM contact limits.
     */
    public final boolean checkPermission(int groupIndex, int permissionIndex) {
        return this.owner.getProfileCardStore().getSimContactModel().isAnrFull(groupIndex, permissionIndex);
    }

}
