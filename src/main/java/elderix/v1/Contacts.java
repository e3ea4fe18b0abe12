/*
 * Uninstantiable holder whose registerAllExtensions leaves the given registry unchanged.
 */
package elderix.v1;

import com.google.protobuf.ExtensionRegistryLite;

public final class Contacts {
    private Contacts() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }
}
