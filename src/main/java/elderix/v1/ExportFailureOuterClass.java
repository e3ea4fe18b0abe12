/*
 * Uninstantiable holder whose registerAllExtensions adds nothing to the registry it receives.
 */
package elderix.v1;

import com.google.protobuf.ExtensionRegistryLite;

public final class ExportFailureOuterClass {
    private ExportFailureOuterClass() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }
}
