/*
 * Value holder wrapping a list of permission descriptions, with equality, hashing and string form
 * all delegated to that list.
 */
package permission;

import java.util.List;

public final class PermissionResult {
    public final Object permissionDescriptions;

    /**
     * The list is stored as given, so a null argument makes equals and hashCode throw
     * NullPointerException.
     */
    public PermissionResult(List permissionDescriptions) {
        this.permissionDescriptions = permissionDescriptions;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false before the field is touched.
        if (!(other instanceof PermissionResult)) {
            return false;
        }
        PermissionResult otherResult = (PermissionResult) other;
        if (!this.permissionDescriptions.equals(otherResult.permissionDescriptions)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.permissionDescriptions.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(permissionDescriptions=" + this.permissionDescriptions + ")";
    }
}
