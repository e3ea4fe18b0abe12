/*
 * Holds extension registration; registerAllExtensions adds nothing to the registry.
 */
package elderix.v1;

import com.google.protobuf.ExtensionRegistryLite;

public final class CallLogs {
   private CallLogs() {
   }

   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }
}
