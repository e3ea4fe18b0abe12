/*
 * Adds a text label to an item that also has an icon colour theme.
 */
package app.model;

import descriptors.IconColorTheme;

public interface LabelledItem extends IconColorTheme {
    String getLabel();
}
