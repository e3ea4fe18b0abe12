/*
 * Parcelable holder of four two-element arrays: sizes, margins, points and offsets. The
 * convenience constructors fill sizes with 400s, margins with 909s and points with a shared origin
 * point. They differ only in offsets: a single value doubled, a caller's array, or a position
 * computed from a rect and an anchor view's on-screen center. writeToParcel writes the arrays in a
 * fixed order, and the CREATOR must read them back in that same order.
 */
package app.ui2;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class ImmutableOnePane implements Parcelable {
    public static final Creator<ImmutableOnePane> CREATOR = new ImmutableOnePaneCreator();
    public int[] sizes;
    public int[] margins;
    public Point[] points;
    public int[] offsets;

    public static int[] createLargeSizes() {
        return new int[]{909, 909};
    }

    public static Point[] createDefaultPoints() {
        // Both entries share the same Point instance.
        Point[] defaultPoints = new Point[2];
        // Changing the coordinates through either entry changes both.
        defaultPoints[0] = defaultPoints[1] = new Point(0, 0);
        return defaultPoints;
    }

    public static ImmutableOnePane createDefault() {
        // Offsets default to 33 in both entries.
        return new ImmutableOnePane(createSmallSizes(), createLargeSizes(), createDefaultPoints(), new int[]{33, 33});
    }

    public static int[] createSmallSizes() {
        return new int[]{400, 400};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(this.sizes);
        dest.writeIntArray(this.margins);
        // Points are written as a typed array, so the reader needs Point's creator at this
        // position.
        dest.writeTypedArray(this.points, flags);
        dest.writeIntArray(this.offsets);
    }

    /**
     * Leaves every array null; the parcel writers record null arrays as such.
     */
    public ImmutableOnePane() {
    }

    public ImmutableOnePane(int margin) {
        this.sizes = createSmallSizes();
        this.margins = createLargeSizes();
        this.points = createDefaultPoints();
        this.offsets = new int[]{margin, margin};
    }

    public ImmutableOnePane(Rect rect, View view) {
        this.sizes = createSmallSizes();
        this.margins = createLargeSizes();
        this.points = createDefaultPoints();
        int[] temp =  new int[2];
        // getLocationOnScreen fills temp with the view's top-left x and y.
        view.getLocationOnScreen(temp);
        // Center of the anchor view on screen.
        Point point = new Point();
        // Example: a view at (100, 200) sized 40x60 gives the center (120, 230).
        point.x = temp[0] + view.getWidth() / 2;
        point.y = temp[1] + view.getHeight() / 2;
        int position = DialerUiUtils.getPopOverPosition(rect, point);
        // The same position value goes into both offset entries.
        this.offsets = new int[]{position, position};
    }

    public ImmutableOnePane(int[] sizes, int[] margins, Point[] points, int[] offsets) {
        this.sizes = sizes;
        this.margins = margins;
        this.points = points;
        this.offsets = offsets;
    }

    public ImmutableOnePane(int[] offsets) {
        this.sizes = createSmallSizes();
        this.margins = createLargeSizes();
        this.points = createDefaultPoints();
        this.offsets = offsets;
    }

}
