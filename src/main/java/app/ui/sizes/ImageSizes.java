/*
 * Holds one shared table of four integer sizes in descending order.
 */
package app.ui.sizes;

public abstract class ImageSizes {
    public static final int[] sizes = new int[] {911, 611, 411, 211};
}
