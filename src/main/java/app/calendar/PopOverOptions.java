/*
 * Carries the pop-over window settings (two sizes, two points and a pair of positions) that
 * PopOverUtils hands to SemActivityOptionsCompat.semSetPopOverOptions, and can be written to a
 * Parcel. Each constructor except the no-argument one fills the sizes 360 and 731 and a shared
 * zero point; createDefault does the same for an empty instance.
 */
package app.calendar;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.parcel.IndexedParcelCreator;

public final class PopOverOptions implements Parcelable {
    public int[] smallSize;
    public int[] largeSize;
    public Point[] points;
    public int[] popOverPosition;

    public static final Parcelable.Creator<PopOverOptions> CREATOR = new IndexedParcelCreator(17);

    public PopOverOptions(Rect screenRect, View view) {
        Point point = new Point();
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // The anchor is the view's centre on screen: a 50 by 30 view at (100, 200) gives (125,
        // 215).
        point.x = view.getWidth() / 2 + loc[0];
        point.y = view.getHeight() / 2 + loc[1];

        this.smallSize = new int[]{360, 360};
        this.largeSize = new int[]{731, 731};
        this.points = createEmptyPoints();
        this.popOverPosition = new int[2];
        int position = CalendarLayoutUtils.getPositionInBounds(screenRect, point);
        this.popOverPosition[0] = position;
        this.popOverPosition[1] = position;
    }

    // One position (such as 17 or 65) used for both entries.
    public PopOverOptions(int position) {
        this(new int[]{position, position});
    }

    public PopOverOptions(int[] popOverPosition) {
        this.smallSize = new int[]{360, 360};
        this.largeSize = new int[]{731, 731};
        this.points = createEmptyPoints();
        // The array is stored as given, so later changes by the caller show through.
        this.popOverPosition = popOverPosition;
    }

    /**
     * Leaves every field null; createDefault fills them.
     */
    public PopOverOptions() {
    }

    // Both entries share one Point instance.
    public static Point[] createEmptyPoints() {
        Point point = new Point(0, 0);
        // Because both entries are one object, changing one point changes the other.
        return new Point[]{point, point};
    }

    public static PopOverOptions createDefault() {
        PopOverOptions options = new PopOverOptions();
        options.smallSize = new int[]{360, 360};
        options.largeSize = new int[]{731, 731};
        options.points = createEmptyPoints();
        options.popOverPosition = new int[]{33, 33};
        return options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields are written in a fixed order that reading from the Parcel must follow.
        parcel.writeIntArray(this.smallSize);
        parcel.writeIntArray(this.largeSize);
        parcel.writeTypedArray(this.points, flags);
        parcel.writeIntArray(this.popOverPosition);
    }
}
