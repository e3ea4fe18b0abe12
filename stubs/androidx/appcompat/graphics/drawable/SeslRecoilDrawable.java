package androidx.appcompat.graphics.drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.animation.LinearInterpolator;

/**
 * Stands in for the vendor fork's SeslRecoilDrawable: a layered background that darkens ("recoils")
 * while pressed. The pressed tint fades in with the shared linear interpolator w; a() gives the
 * tint colour for the current pressed fraction.
 */
public class SeslRecoilDrawable extends LayerDrawable {
    /** The interpolator of the press fade. */
    public static final LinearInterpolator w = new LinearInterpolator();

    private static final int PRESSED_ALPHA = 0x1f;

    private float mPressedFraction;

    public SeslRecoilDrawable(Drawable[] layers) {
        super(layers);
    }

    public SeslRecoilDrawable() {
        this(new Drawable[0]);
    }

    /**
     * The drawable's state for copies: a copy (Resources.getDrawable hands out copies of the drawable it inflated and
     * cached) is again a SeslRecoilDrawable, over copies of the layers.
     */
    @Override
    public ConstantState getConstantState() {
        ConstantState layers = super.getConstantState();
        return layers == null ? null : new ConstantState() {
            @Override
            public Drawable newDrawable() {
                return recoilOf((LayerDrawable) layers.newDrawable());
            }

            @Override
            public Drawable newDrawable(android.content.res.Resources res) {
                return recoilOf((LayerDrawable) layers.newDrawable(res));
            }

            @Override
            public int getChangingConfigurations() {
                return layers.getChangingConfigurations();
            }
        };
    }

    private static SeslRecoilDrawable recoilOf(LayerDrawable layers) {
        Drawable[] drawables = new Drawable[layers.getNumberOfLayers()];
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = layers.getDrawable(i);
        }
        return new SeslRecoilDrawable(drawables);
    }

    /** The tint for the current pressed fraction: black at up to PRESSED_ALPHA. */
    public int a() {
        return Color.argb((int) (PRESSED_ALPHA * w.getInterpolation(mPressedFraction)), 0, 0, 0);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = super.onStateChange(state);
        boolean pressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                pressed = true;
                break;
            }
        }
        float fraction = pressed ? 1.0f : 0.0f;
        if (fraction != mPressedFraction) {
            mPressedFraction = fraction;
            invalidateSelf();
            return true;
        }
        return changed;
    }
}
