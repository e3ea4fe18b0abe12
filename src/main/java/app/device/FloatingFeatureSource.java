/*
 * Empty marker interface, implemented by FloatingFeatures.
 */
package app.device;

public interface FloatingFeatureSource {
}
