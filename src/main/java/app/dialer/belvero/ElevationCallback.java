/*
 * A one-argument callback that takes a Boolean and sets the floating background elevation of a
 * FloatingBottomLayout. true picks activeElevation and false picks inactiveElevation. Both type
 * branches do the same thing, and each call returns Unit.
 */
package app.dialer.belvero;

import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ElevationCallback implements Function1 {
    public final int type;
    public final float activeElevation;
    public final float inactiveElevation;
    public final FloatingBottomLayout layout;

    /**
     * Both elevations and the layout are fixed here and kept for as long as the callback lives.
     */
    public ElevationCallback(float activeElevation, float inactiveElevation, FloatingBottomLayout floatingBottomLayout, int type) {
        this.type = type;
        this.activeElevation = activeElevation;
        this.inactiveElevation = inactiveElevation;
        this.layout = floatingBottomLayout;
    }

    @Override // functions.ValueCallback
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                float elevation;
                // Unboxing makes a null argument throw NullPointerException. For example, with
                // active 8f and inactive 0f, passing true sets 8f.
                if (((Boolean) obj).booleanValue()) {
                    elevation = this.activeElevation;
                } else {
                    elevation = this.inactiveElevation;
                }
                this.layout.setElevationForFloatingBackground(Float.valueOf(elevation));
                break;
            default:
                float elevationValue;
                if (((Boolean) obj).booleanValue()) {
                    elevationValue = this.activeElevation;
                } else {
                    elevationValue = this.inactiveElevation;
                }
                this.layout.setElevationForFloatingBackground(Float.valueOf(elevationValue));
                break;
        }
        return Unit.INSTANCE;
    }
}
