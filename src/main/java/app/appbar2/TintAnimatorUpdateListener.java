package app.appbar2;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import app.shape.BottomSheetCallback;
import app.regex.StringUtils;
import app.util.AppUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

public final class TintAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Integer tint;
    public final AppBarLayout appBarLayout;
    public final BottomSheetCallback materialShapeDrawable;
    public final ColorStateList colorStateList;

    public TintAnimatorUpdateListener(AppBarLayout appBarLayout, ColorStateList colorStateList, BottomSheetCallback materialShapeDrawable, Integer tint) {
        this.appBarLayout = appBarLayout;
        this.colorStateList = colorStateList;
        this.materialShapeDrawable = materialShapeDrawable;
        this.tint = tint;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AppBarLayout appBarLayout = this.appBarLayout;
        AbstractCollection abstractCollection = appBarLayout.C;
        ArrayList arrayList = appBarLayout.B;
        // getAnimatedValue must return a Float, so the animator must produce float values; any
        // other type fails here with a ClassCastException.
        float fFloatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        int iBlendColors = AppUtils.blendColors(appBarLayout.G, fFloatValue, colorStateList.getDefaultColor());
        ColorStateList colorStateListValueOf = ColorStateList.valueOf(iBlendColors);
        BottomSheetCallback materialShapeDrawable = this.materialShapeDrawable;
        materialShapeDrawable.setColors(colorStateListValueOf);
        Integer integer;
        // Integer.equals compares values, so a different Integer object with the same number still
        // matches; a null tint never matches.
        if (appBarLayout.H != null && (integer = appBarLayout.I) != null && integer.equals(tint)) {
            appBarLayout.H.setTint(iBlendColors);
        }
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                if (it.next() != null) {
                    throw new ClassCastException();
                }
                if (materialShapeDrawable.state.overlay != null) {
                    throw null;
                }
            }
        }
        if (!abstractCollection.isEmpty()) {
            Iterator it2 = abstractCollection.iterator();
            if (it2.hasNext()) {
                throw StringUtils.castError(it2);
            }
        }
    }
}
