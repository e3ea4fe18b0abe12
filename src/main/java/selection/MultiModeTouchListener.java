package selection;




import android.view.MotionEvent;
import android.view.View;

/**
 * mode selects the target type: 0 is the selection adapter, 1 is a dialpad button manager, and any
 * other value is the bottom navigation manager.
 */
public final class MultiModeTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public MultiModeTouchListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                // Returning true consumes the touch, so rows ignore clicks while verticalMargins
                // is set.
                return ((SelectionWindowAdapter) this.target).verticalMargins;
            default:
                // Modes 1 and 2 (dialpad button / keypad touch) are constructed by nothing here:
                // MultiModeTouchListenerLegacyKinds.java.
                throw new IllegalArgumentException("MultiModeTouchListener mode " + this.mode + " is not built here");
        }
    }
}
