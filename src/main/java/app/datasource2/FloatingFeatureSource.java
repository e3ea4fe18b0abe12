/*
 * An empty interface implemented by FloatingFeatureDataSource; it declares no methods.
 */
package app.datasource2;

public interface FloatingFeatureSource {
}
