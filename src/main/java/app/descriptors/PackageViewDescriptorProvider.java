/*
 * Exposes the shared descriptor singleton as an interface constant to implementers.
 */
package app.descriptors;

public interface PackageViewDescriptorProvider {
    PackageViewDescriptors descriptor = PackageViewDescriptors.instance;
}
