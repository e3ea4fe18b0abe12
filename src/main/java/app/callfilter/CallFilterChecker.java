package app.callfilter;

public final class CallFilterChecker {

    public final ContactProviderSaveModel owner;

    public CallFilterChecker(ContactProviderSaveModel contactProviderSaveModel) {
        this.owner = contactProviderSaveModel;
    }

    /**
     * Passes both indexes unchanged to the owner's permission checker and returns its answer.
     */
    public final boolean checkPermission(int groupIndex, int permissionIndex) {
        return this.owner.profileCardStore.permissionChecker.isAllowed(groupIndex, permissionIndex);
    }

}
