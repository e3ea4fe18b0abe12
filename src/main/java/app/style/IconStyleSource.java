package app.style;

import app.viewitem.IconStyle;

/**
 * Source of {@link IconStyle} instances.
 *
 * @see IconStyle
 */
public interface IconStyleSource {

    /**
     * Creates a new {@link IconStyle} instance.
     *
     * @return a new {@link IconStyle}
     */
    IconStyle createIconStyle();
}
