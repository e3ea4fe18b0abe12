/*
 * Wraps one child drawable and forwards drawing, bounds, state, level, tint and callbacks to it.
 * It keeps its own size overrides, tint, mirroring flag and theme references in a constant state.
 * XML inflation and theme passes both read five attributes into that state through
 * applyTypedArray, which also installs the child named by the drawable attribute. Attributes given
 * as theme references are stored in stateSet and resolved when applyTheme runs. The state holds
 * the child's constant state, so wrappers built from it get a fresh child, and mutate gives a
 * wrapper its own copy of the state.
 */
package com.samsung.android.dialtacts.common.photo;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Insets;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.drawable.badge.WrapperConstantState;

import app.Logger2;

public class DrawableWrapper extends Drawable implements Drawable.Callback {
    /**
     * Sorted in the static block because the framework's attribute lookup expects ascending ids.
     * The indices 0 to 4 tested in applyTypedArray are positions in this sorted array, not in the
     * order written here.
     */
    public static final int[] ATTRS = {android.R.attr.tint, android.R.attr.height, android.R.attr.width,
            android.R.attr.drawable, android.R.attr.autoMirrored};
    /**
     * Every draw call and most getters and setters delegate to this child; the wrapper registers
     * itself as the child's callback.
     */
    public Drawable drawable;
    /**
     * Set after the first mutate that returns this wrapper, so later calls return at once.
     */
    public boolean mutated;
    /**
     * Holds the size overrides, tint, mirroring, theme references and the child's constant state;
     * it is shared between wrappers until mutate copies it.
     */
    public WrapperConstantState state;

    static {
        Arrays.sort(ATTRS);
    }

    /**
     * Starts with a fresh state whose sizes are -1 and with no child.
     */
    public DrawableWrapper() {
        this(null);
    }

    /**
     * Builds a new state that copies the theme references, the changing configurations, the
     * child's constant state and both sizes. With no source, both sizes are -1, which the size
     * getters read as "use the child's size". Tint, mirroring and the drawable itself are not
     * copied.
     */
    public static WrapperConstantState copyState(WrapperConstantState drawableWrapperConstantState) {
        WrapperConstantState wrapperConstantState = new WrapperConstantState();
        wrapperConstantState.intrinsicWidth = -1;
        wrapperConstantState.intrinsicHeight = -1;
        if (drawableWrapperConstantState != null) {
            wrapperConstantState.stateSet = drawableWrapperConstantState.stateSet;
            wrapperConstantState.changingConfigs = drawableWrapperConstantState.changingConfigs;
            wrapperConstantState.baseState = drawableWrapperConstantState.baseState;
            wrapperConstantState.intrinsicWidth = drawableWrapperConstantState.intrinsicWidth;
            wrapperConstantState.intrinsicHeight = drawableWrapperConstantState.intrinsicHeight;
        }
        return wrapperConstantState;
    }

    /**
     * Themes the child first, then resolves any theme references saved in stateSet and applies
     * them like inflated attributes.
     */
    @Override // android.graphics.drawable.Drawable
    public final void applyTheme(Resources.Theme theme) {
        super.applyTheme(theme);
        Drawable drawable = this.drawable;
        if (drawable != null && drawable.canApplyTheme()) {
            this.drawable.applyTheme(theme);
        }
        WrapperConstantState drawableWrapperConstantState = this.state;
        if (drawableWrapperConstantState != null) {
            int[] attrs = drawableWrapperConstantState.stateSet;
            if (attrs != null && attrs.length != 0) {
                TypedArray styledAttributes = theme.obtainStyledAttributes(attrs);
                applyTypedArray(styledAttributes);
                styledAttributes.recycle();
            }
        }
    }

    /**
     * Reads the array from the last index to the first. Theme references are collected rather than
     * applied, and the other attributes set fields on the state. After the loop, the child, tint
     * and mirroring are pushed onto the current child.
     */
    public final void applyTypedArray(TypedArray typedArray) {
        WrapperConstantState drawableWrapperConstantState = this.state;
        if (drawableWrapperConstantState == null) {
            return;
        }
        int indexCount = typedArray.getIndexCount();
        if (indexCount == 0) {
            return;
        }
        // Adds this array's configuration changes to those already recorded, so getConstantState
        // reports both.
        drawableWrapperConstantState.changingConfigs = typedArray.getChangingConfigurations() | this.state.changingConfigs;
        // Theme attributes that are not resolved yet are kept so applyTheme can resolve them later.
        ArrayList arrayList = new ArrayList();
        int[] themeAttrs = new int[ATTRS.length];
        for (int indexCount2 = typedArray.getIndexCount() - 1; indexCount2 >= 0; indexCount2--) {
            int index = typedArray.getIndex(indexCount2);
            if (typedArray.hasValueOrEmpty(index)) {
                // Type 2 is TypedValue.TYPE_ATTRIBUTE, a theme reference not resolved yet; its
                // attribute id is recorded at the attribute's position.
                if (typedArray.getType(index) == 2) {
                    TypedValue typedValue = new TypedValue();
                    typedArray.getValue(typedArray.getIndex(indexCount2), typedValue);
                    arrayList.add(Integer.valueOf(typedValue.data));
                    themeAttrs[index] = typedValue.data;
                } else if (index == 0) {
                    this.state.tint = typedArray.getColor(index, -1);
                } else if (index == 1) {
                    // A height or width read here overrides the child's own size in
                    // getIntrinsicHeight and getIntrinsicWidth.
                    this.state.intrinsicHeight = typedArray.getDimensionPixelSize(index, -1);
                } else if (index == 2) {
                    this.state.intrinsicWidth = typedArray.getDimensionPixelSize(index, -1);
                } else if (index == 3) {
                    this.state.drawable = typedArray.getDrawable(index);
                } else if (index != 4) {
                    Logger2.debug("DrawableWrapper", "not supported attribute");
                } else {
                    this.state.autoMirrored = typedArray.getBoolean(index, false);
                }
            }
        }
        Drawable drawable = this.state.drawable;
        // A new child replaces the old one. The old child's callback is cleared so it stops
        // invalidating the wrapper, and the new child's constant state becomes the base for later
        // copies.
        if (drawable != null) {
            Drawable drawable2 = this.drawable;
            if (drawable2 != null) {
                drawable2.setCallback(null);
            }
            this.drawable = drawable;
            drawable.setCallback(this);
            WrapperConstantState drawableWrapperConstantState2 = this.state;
            if (drawableWrapperConstantState2 != null) {
                drawableWrapperConstantState2.baseState = drawable.getConstantState();
            }
            invalidateSelf();
        }
        // Tint and mirroring go to whichever child is current, so a child installed in an earlier
        // pass also picks up values read in a later one.
        if (this.state.tint != null) {
            Drawable drawable3 = this.drawable;
            if (drawable3 != null) {
                drawable3.setTint(this.state.tint);
            }
        }
        if (this.state.autoMirrored != null) {
            Drawable drawable4 = this.drawable;
            if (drawable4 != null) {
                drawable4.setAutoMirrored(this.state.autoMirrored.booleanValue());
            }
        }
        WrapperConstantState drawableWrapperConstantState3 = this.state;
        Object[] array = arrayList.toArray();
        int length = array.length;
        int[] iArr = new int[length];
        for (int i11 = 0; i11 < length; i11++) {
            Object obj = array[i11];
            iArr[i11] = ((Number) obj).intValue();
        }
        // With no references, stateSet becomes an empty array, which applyTheme skips. Otherwise
        // it is the full five-slot array with 0 wherever an attribute was not a reference; a
        // reference at position 1 gives {0, id, 0, 0, 0}.
        drawableWrapperConstantState3.stateSet = length == 0 ? iArr : themeAttrs;
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean canApplyTheme() {
        WrapperConstantState drawableWrapperConstantState = this.state;
        return (drawableWrapperConstantState != null && drawableWrapperConstantState.canApplyTheme()) || super.canApplyTheme();
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getAlpha() {
        Drawable drawable = this.drawable;
        if (drawable != null) {
            return drawable.getAlpha();
        }
        // 255 is fully opaque and is reported when there is no child.
        return 255;
    }

    /**
     * With no child this logs and reports 0; otherwise it ORs the child's, the base class's and
     * the state's configuration masks.
     */
    @Override // android.graphics.drawable.Drawable
    public final int getChangingConfigurations() {
        Drawable drawable = this.drawable;
        if (drawable == null) {
            Logger2.log("DrawableWrapper", "error");
            return 0;
        }
        int changingConfigurations = super.getChangingConfigurations();
        WrapperConstantState drawableWrapperConstantState = this.state;
        return this.drawable.getChangingConfigurations() | changingConfigurations | (drawableWrapperConstantState != null ? drawableWrapperConstantState.getChangingConfigurations() : 0);
    }

    @Override // android.graphics.drawable.Drawable
    public final ColorFilter getColorFilter() {
        Drawable drawable = this.drawable;
        if (drawable != null) {
            return drawable.getColorFilter();
        }
        return super.getColorFilter();
    }

    @Override // android.graphics.drawable.Drawable
    public final Drawable.ConstantState getConstantState() {
        WrapperConstantState drawableWrapperConstantState = this.state;
        // Without a child constant state the wrapper cannot be rebuilt from its state, so null is
        // returned. Otherwise the mask is refreshed before the shared state is handed out.
        if (drawableWrapperConstantState == null || drawableWrapperConstantState.baseState == null) {
            return null;
        }
        this.state.changingConfigs = getChangingConfigurations();
        return this.state;
    }

    @Override // android.graphics.drawable.Drawable
    public final void getHotspotBounds(Rect rect) {
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.getHotspotBounds(rect);
        } else {
            rect.set(getBounds());
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        Drawable drawable = this.drawable;
        if (drawable == null) {
            return super.getIntrinsicHeight();
        }
        // -1 means no override: a height of 48 read from XML is reported even for a child 24 high.
        // With no child, the base class answer is used.
        return this.state.intrinsicHeight != -1 ? this.state.intrinsicHeight : drawable.getIntrinsicHeight();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        Drawable drawable = this.drawable;
        if (drawable == null) {
            return super.getIntrinsicWidth();
        }
        return this.state.intrinsicWidth != -1 ? this.state.intrinsicWidth : drawable.getIntrinsicWidth();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        Drawable drawable = this.drawable;
        if (drawable != null) {
            return drawable.getOpacity();
        }
        // -2 is PixelFormat.TRANSPARENT, reported when there is nothing to draw.
        return -2;
    }

    @Override // android.graphics.drawable.Drawable
    public final Insets getOpticalInsets() {
        Drawable drawable = this.drawable;
        return drawable != null ? drawable.getOpticalInsets() : Insets.NONE;
    }

    @Override // android.graphics.drawable.Drawable
    public final void getOutline(Outline outline) {
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.getOutline(outline);
        } else {
            super.getOutline(outline);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean getPadding(Rect rect) {
        Drawable drawable = this.drawable;
        return drawable != null && drawable.getPadding(rect);
    }

    /**
     * The base inflate runs first. Without a theme, references stay unresolved and are kept for
     * applyTheme; with a theme, they resolve now.
     */
    @Override // android.graphics.drawable.Drawable
    public final void inflate(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        TypedArray typedArray;
        super.inflate(resources, xmlPullParser, attributeSet, theme);
        if (this.state == null) {
            return;
        }
        int[] iArr = ATTRS;
        if (theme == null) {
            typedArray = resources.obtainAttributes(attributeSet, iArr);
        } else {
            typedArray = theme.obtainStyledAttributes(attributeSet, iArr, 0, 0);
        }
        applyTypedArray(typedArray);
        typedArray.recycle();
    }

    /**
     * The child's invalidation and scheduling requests go to this wrapper's own callback with the
     * wrapper as the source, so the host redraws the wrapper; with no callback they are dropped.
     */
    @Override // android.graphics.drawable.Drawable.Callback
    public final void invalidateDrawable(Drawable drawable) {
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean isAutoMirrored() {
        Drawable drawable = this.drawable;
        return drawable != null && drawable.isAutoMirrored();
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean isStateful() {
        Drawable drawable = this.drawable;
        return drawable != null && drawable.isStateful();
    }

    /**
     * Runs once. It copies the state so wrappers sharing the old one are unaffected, mutates the
     * child, then points the copy at the child's new constant state.
     */
    @Override // android.graphics.drawable.Drawable
    public final Drawable mutate() {
        if (this.mutated) {
            return this;
        }
        if (super.mutate() == this) {
            this.state = copyState(this.state);
            Drawable drawable = this.drawable;
            if (drawable != null) {
                drawable.mutate();
            }
            WrapperConstantState drawableWrapperConstantState = this.state;
            if (drawableWrapperConstantState != null) {
                Drawable drawable2 = this.drawable;
                drawableWrapperConstantState.baseState = drawable2 != null ? drawable2.getConstantState() : null;
            }
            this.mutated = true;
        }
        return this;
    }

    @Override // android.graphics.drawable.Drawable
    public final void onBoundsChange(Rect rect) {
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.setBounds(rect);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean onLayoutDirectionChanged(int i10) {
        Drawable drawable = this.drawable;
        return drawable != null && drawable.setLayoutDirection(i10);
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean onLevelChange(int i10) {
        Drawable drawable = this.drawable;
        return drawable != null && drawable.setLevel(i10);
    }

    /**
     * Only a stateful child is updated. When its state changes, its bounds are set again from the
     * wrapper's, and true tells the caller to redraw.
     */
    @Override // android.graphics.drawable.Drawable
    public final boolean onStateChange(int[] iArr) {
        Drawable drawable = this.drawable;
        if (drawable == null || !drawable.isStateful()) {
            return false;
        }
        boolean state = this.drawable.setState(iArr);
        if (state) {
            onBoundsChange(getBounds());
        }
        return state;
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long j10) {
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, runnable, j10);
        }
    }

    /**
     * As with the other setters below, with no child the value is dropped rather than stored.
     */
    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i10) {
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.setAlpha(i10);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAutoMirrored(boolean z) {
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.setAutoMirrored(z);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setHotspot(float f7, float f10) {
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.setHotspot(f7, f10);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setHotspotBounds(int i10, int i11, int i12, int i13) {
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.setHotspotBounds(i10, i11, i12, i13);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setTintList(ColorStateList colorStateList) {
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.setTintList(colorStateList);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setTintMode(PorterDuff.Mode mode) {
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.setTintMode(mode);
        }
    }

    /**
     * The non-short-circuit | makes the child's setVisible run even when the base call already
     * reports a change.
     */
    @Override // android.graphics.drawable.Drawable
    public final boolean setVisible(boolean z, boolean z2) {
        boolean visible = super.setVisible(z, z2);
        Drawable drawable = this.drawable;
        return visible | (drawable != null && drawable.setVisible(z, z2));
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, runnable);
        }
    }

    /**
     * Copies the given state and, when it names a child constant state, creates a fresh child from
     * it and attaches it. The copy then points at that new child's constant state.
     */
    public DrawableWrapper(WrapperConstantState drawableWrapperConstantState) {
        WrapperConstantState copyState = copyState(drawableWrapperConstantState);
        this.state = copyState;
        if (copyState != null && copyState.baseState != null) {
            Drawable newDrawable = this.state.baseState.newDrawable();
            Drawable drawable = this.drawable;
            if (drawable != null) {
                drawable.setCallback(null);
            }
            this.drawable = newDrawable;
            if (newDrawable != null) {
                newDrawable.setCallback(this);
            }
            WrapperConstantState drawableWrapperConstantState2 = this.state;
            if (drawableWrapperConstantState2 != null && newDrawable != null) {
                drawableWrapperConstantState2.baseState = newDrawable.getConstantState();
            }
            invalidateSelf();
        }
    }
}
