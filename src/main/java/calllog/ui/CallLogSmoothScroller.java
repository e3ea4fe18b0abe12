/*
 * Smooth scroller whose behavior is chosen by opcode, with target holding the object that mode
 * needs. Opcode 0 offsets the fit by the call log toolbar height and snaps with preference -1.
 * Opcode 1 builds a snap move toward the target direction, with a distance-based duration and the
 * layout manager's interpolator. Opcode 2 uses a snap helper's distances, a faster speed and a
 * capped time. Any method a mode does not override falls back to ScrollerBase.
 */
package calllog.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;

import scroller.ScrollAction;
import scroller.ScrollerBase;
import scroller.SnapDistanceHelper;

public final class CallLogSmoothScroller extends ScrollerBase {
    public final int $opcode;
    /**
     * Must match the opcode: a CallLogListViewManager for 0, a LinearLayoutManager for 1 and a
     * SnapDistanceHelper for 2, because each branch casts it without a check.
     */
    public final Object target;

    public CallLogSmoothScroller(Object target, Context context, int opcode) {
        super(context);
        this.$opcode = opcode;
        this.target = target;
    }

    @Override // scroller.ScrollerBase
    public final int calculateFitOffset(int start, int end, int boxStart, int boxEnd, int preference) {
        switch (this.$opcode) {
            case 0:
                // Adds the toolbar's current height to the gap between box start and view start:
                // with start 200, boxStart 0 and a toolbar 120 high, the result is 0 - 200 + 120 =
                // -80.
                return ((CallLogListViewManager) this.target).getToolbarLayout().getHeight() + (boxStart - start);
            default:
                return super.calculateFitOffset(start, end, boxStart, boxEnd, preference);
        }
    }

    @Override // scroller.ScrollerBase
    public final float speedPerPixel(DisplayMetrics displayMetrics) {
        switch (this.$opcode) {
            case 2:
                // Spreads 100 over the screen density: at a densityDpi of 400 this returns 0.25
                // per pixel.
                return 100.0f / displayMetrics.densityDpi;
            default:
                return super.speedPerPixel(displayMetrics);
        }
    }

    @Override // scroller.ScrollerBase
    public final int scrollTimeForDistance(int distance) {
        switch (this.$opcode) {
            case 2:
                // The cap of 100 keeps the time built from this in onTargetFound at no more than
                // ceil(100 / 0.3356) = 298.
                return Math.min(100, super.scrollTimeForDistance(distance));
            default:
                return super.scrollTimeForDistance(distance);
        }
    }

    @Override // scroller.ScrollerBase
    public final int verticalSnapPreference() {
        switch (this.$opcode) {
            case 0:
                // Only opcode 0 fixes the preference at -1; the opcode 1 branch below also calls
                // this method, but for that opcode it gets the base value.
                return -1;
            default:
                return super.verticalSnapPreference();
        }
    }

    @Override // scroller.ScrollerBase
    public final void onTargetFound(View view, ScrollAction action) {
        switch (this.$opcode) {
            case 1: {
                PointF vector = this.targetVector;
                int direction;
                float x;
                // The horizontal direction follows the sign of targetVector.x; a missing vector or
                // a zero x gives direction 0.
                if (vector != null && (x = vector.x) != 0.0f) {
                    direction = x > 0.0f ? 1 : -1;
                } else {
                    direction = 0;
                }
                int dx = horizontalSnapDistance(view, direction);
                int dy = verticalSnapDistance(view, verticalSnapPreference());
                // Straight-line length of the snap move: a dx of 30 and a dy of 40 give 50.
                int distance = (int) Math.sqrt(dy * dy + dx * dx);
                // The 0.3356 test only decides whether to act at all; the duration set below is
                // computed separately from the distance.
                if ((int) Math.ceil(scrollTimeForDistance(distance) / 0.3356d) > 0) {
                    // duration grows with distance, capped at 800 ms
                    int duration = Math.min((int) (((distance * 0.0002d) + 0.44999998807907104d) * 1000.0d), 800);
                    PathInterpolator interpolator = ((LinearLayoutManager) this.target).J;
                    // Both offsets are negated for the action, whereas opcode 2 passes the
                    // helper's distances unchanged.
                    action.dx = -dx;
                    action.dy = -dy;
                    action.duration = duration;
                    action.interpolator = interpolator;
                    action.changed = true;
                }
                return;
            }
            case 2: {
                SnapDistanceHelper snapHelper = (SnapDistanceHelper) this.target;
                int[] distances = snapHelper.calculateSnapDistance(snapHelper.recyclerView.getLayoutManager(), view);
                int snapDx = distances[0];
                int snapDy = distances[1];
                // The time comes from the larger of the two absolute distances rather than from
                // their combined length.
                int time = (int) Math.ceil(scrollTimeForDistance(Math.max(Math.abs(snapDx), Math.abs(snapDy))) / 0.3356d);
                if (time > 0) {
                    action.dx = snapDx;
                    action.dy = snapDy;
                    action.duration = time;
                    action.interpolator = decelerateInterpolator;
                    action.changed = true;
                }
                return;
            }
            default:
                super.onTargetFound(view, action);
                return;
        }
    }
}
