/*
 * Holds a singleton instance and a column reader built from a name and the value 1.
 */
package app.descriptors;

import db.column.ContentColumnReader;

public final class PackageViewDescriptors {
    public static final PackageViewDescriptors instance = new PackageViewDescriptors();
    public static final ContentColumnReader CREATOR = new ContentColumnReader("PackageViewDescriptorFactory", 1);
}
