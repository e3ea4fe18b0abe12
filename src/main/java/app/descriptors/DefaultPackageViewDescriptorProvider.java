/*
 * Holds one shared provider instance, which inherits the interface's descriptor constant.
 */
package app.descriptors;

public final class DefaultPackageViewDescriptorProvider implements PackageViewDescriptorProvider {
    public static final DefaultPackageViewDescriptorProvider instance = new DefaultPackageViewDescriptorProvider();
}
