/*
 * Holds one shared ContentColumnReader, built with KotlinTypeRefiner and 1 when the class loads.
 */
package app.types2;

import db.column.ContentColumnReader;

public abstract class TypeRefinerFeatures {
    public static final ContentColumnReader refinerFeature = new ContentColumnReader("KotlinTypeRefiner", 1);
}
