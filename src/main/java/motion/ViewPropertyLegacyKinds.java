/*
 * Reads and writes an animated float on a MaterialButton through the button's static accessors;
 * every mode takes the same default branch, so the stored mode never changes the outcome.
 */
package motion;

import com.google.android.material.button.MaterialButton;

// ViewProperty's other modes (the Material button's own width property), constructed by nothing here.
final class ViewPropertyLegacyKinds {
    final int mode;

    ViewPropertyLegacyKinds(int mode) {
        this.mode = mode;
    }

    /**
     * An object that is not a MaterialButton fails the cast with ClassCastException.
     */
    float measureItem(Object object) {
        switch (this.mode) {
            default: {
                return MaterialButton.b((MaterialButton)object);
            }
        }
    }

    void setValueAnimated(Object object, float value) {
        switch (this.mode) {
            default: {
                MaterialButton.c((MaterialButton)object, value);
                return;
            }
        }
    }
}
