/*
 * Computes a pixel size from the screen size and the measured width and height; the
 * implementations each use only some of these inputs.
 */
package media.layout;

import android.util.Size;

public interface SizeCalculator {
    int calculate(Size size, int measuredWidth, int measuredHeight);
}
