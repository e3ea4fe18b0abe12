/*
 * Holds the shareable settings of a shape drawable: the shape model, tint lists and mode, alpha,
 * transform, insets, paint style and an optional elevation overlay provider. newDrawable wraps
 * this state in a new c4.g_2 and sets its q flag to true, and the copy constructor builds a second
 * state from an existing one.
 */
package render;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableState extends Drawable.ConstantState {
    
    /**
     * Not set by the shape-model constructor, so it starts at 0f until assigned.
     */
    public float cornerRadius;
    public ColorStateList tint = null;
    public ColorStateList tintStrokeList = null;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public ColorStateList tintList = null;
    public com.google.android.material.shape.ShapeAppearanceModel state;
    public int alpha;
    public float scaleX;
    public int insetRight;
    /**
     * Null means no bounds; neither constructor fills it from the shape model.
     */
    public Rect bounds;
    public int insetLeft;
    public boolean mutated;
    public float scaleY;
    public float translationX;
    public float translationY;
    public float rotation;
    public com.google.android.material.elevation.ElevationOverlayProvider delegate;
    public int insetTop;
    public int insetBottom;
    public ColorStateList tintBackgroundList = null;
    public Paint.Style style;

    /**
     * Starts from an identity transform (scale 1, no translation or rotation), alpha 255, zero
     * insets, FILL_AND_STROKE style and no bounds or overlay provider; the shape model is held by
     * reference.
     */
    public DrawableState(com.google.android.material.shape.ShapeAppearanceModel state) {
        this.bounds = null;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.alpha = 255;
        this.translationX = 0.0f;
        this.translationY = 0.0f;
        this.rotation = 0.0f;
        this.insetLeft = 0;
        this.insetTop = 0;
        this.insetRight = 0;
        this.insetBottom = 0;
        this.mutated = false;
        this.style = Paint.Style.FILL_AND_STROKE;
        this.state = state;
        this.delegate = null;
    }
    @Override
    public Drawable newDrawable() {
        // Passes this state object itself to the new drawable.
        c4.g_2 expandableAndroidShapeDrawable = new c4.g_2(this);
        expandableAndroidShapeDrawable.q = true;
        return expandableAndroidShapeDrawable;
    }

    @Override 
    public final int getChangingConfigurations() {
        // Always reports no configuration changes, whatever the fields hold.
        return 0;
    }

    /**
     * Resets the fields to the same defaults as the other constructor, then overwrites each one
     * from constantState; the shape model, overlay provider and color lists are shared by
     * reference.
     */
    public DrawableState(DrawableState constantState) {
        this.bounds = null;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.alpha = 255;
        this.translationX = 0.0f;
        this.translationY = 0.0f;
        this.rotation = 0.0f;
        this.insetLeft = 0;
        this.insetTop = 0;
        this.insetRight = 0;
        this.insetBottom = 0;
        this.mutated = false;
        this.style = Paint.Style.FILL_AND_STROKE;
        this.state = constantState.state;
        this.delegate = constantState.delegate;
        this.cornerRadius = constantState.cornerRadius;
        this.tint = constantState.tint;
        this.tintStrokeList = constantState.tintStrokeList;
        this.tintMode = constantState.tintMode;
        this.tintList = constantState.tintList;
        this.alpha = constantState.alpha;
        this.scaleX = constantState.scaleX;
        this.insetRight = constantState.insetRight;
        this.insetLeft = constantState.insetLeft;
        this.mutated = constantState.mutated;
        this.scaleY = constantState.scaleY;
        this.translationX = constantState.translationX;
        this.translationY = constantState.translationY;
        this.rotation = constantState.rotation;
        this.insetTop = constantState.insetTop;
        this.insetBottom = constantState.insetBottom;
        this.tintBackgroundList = constantState.tintBackgroundList;
        this.style = constantState.style;
        // A null source leaves bounds null from the reset above; otherwise the new Rect keeps
        // later edits to either rectangle from reaching the other.
        if (constantState.bounds != null) {
            this.bounds = new Rect(constantState.bounds);
        }
    }
}
