/*
 * Holder for extension registration; registerAllExtensions adds nothing to the registry.
 */
package elderix.v1;

import com.google.protobuf.ExtensionRegistryLite;

public final class FileContent {
  private FileContent() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
