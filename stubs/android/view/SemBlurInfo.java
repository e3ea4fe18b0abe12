/*
 * In this stub, the class only holds the values given to its Builder and applies no blur itself;
 * any builder field left unset stays 0.
 */
package android.view;

/**
 * Stands in for the vendor framework's android.view.SemBlurInfo: how a view's background is
 * blurred (blur mode, colour curve preset, background colour and corner radius), built with
 * SemBlurInfo.Builder.
 */
public final class SemBlurInfo {
    public static final int BLUR_MODE_WINDOW = 0;
    public static final int BLUR_MODE_CANVAS = 1;
    public static final int BLUR_MODE_WINDOW_CAPTURED = 2;

    private final int mBlurMode;
    private final int mColorCurvePreset;
    private final int mBackgroundColor;
    private final float mBackgroundCornerRadius;
    private final int mRadius;

    private SemBlurInfo(Builder builder) {
        mBlurMode = builder.mBlurMode;
        mColorCurvePreset = builder.mColorCurvePreset;
        mBackgroundColor = builder.mBackgroundColor;
        mBackgroundCornerRadius = builder.mBackgroundCornerRadius;
        mRadius = builder.mRadius;
    }

    public int getBlurMode() {
        return mBlurMode;
    }

    public int getColorCurvePreset() {
        return mColorCurvePreset;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public float getBackgroundCornerRadius() {
        return mBackgroundCornerRadius;
    }

    public int getRadius() {
        return mRadius;
    }

    public static final class Builder {
        private final int mBlurMode;
        private int mColorCurvePreset;
        private int mBackgroundColor;
        private float mBackgroundCornerRadius;
        private int mRadius;

        public Builder(int blurMode) {
            mBlurMode = blurMode;
        }

        public Builder setColorCurvePreset(int preset) {
            mColorCurvePreset = preset;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        public Builder setBackgroundCornerRadius(float radius) {
            mBackgroundCornerRadius = radius;
            return this;
        }

        public Builder setRadius(int radius) {
            mRadius = radius;
            return this;
        }

        public SemBlurInfo build() {
            return new SemBlurInfo(this);
        }
    }
}
