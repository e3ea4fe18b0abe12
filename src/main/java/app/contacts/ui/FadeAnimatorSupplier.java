/*
 * Builds a 150 ms alpha animator for the bottom navigation view each time it is invoked. Type 0
 * fades the view out from 1 to 0, and any other type fades it in from 0 to 1. Both use the same
 * decelerate curve and attach BottomNavAnimatorListener instances with different codes: three for
 * fade-out and two for fade-in.
 */
package app.contacts.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import kotlin.jvm.functions.Function0;
import app.ui2.AnimationCurves;

public final class FadeAnimatorSupplier implements Function0 {
    public final int type;
    public final ContactListBottomNavigationManager target;

    public FadeAnimatorSupplier(ContactListBottomNavigationManager contactListBottomNavigationManager, int i) {
        this.type = i;
        this.target = contactListBottomNavigationManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.type;
        ContactListBottomNavigationManager contactListBottomNavigationManager = this.target;
        switch (i) {
            case 0:
                ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(contactListBottomNavigationManager.getBottomNavigation(), PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f));
                ofPropertyValuesHolder.setDuration(150L);
                ofPropertyValuesHolder.setInterpolator(AnimationCurves.decelerateBezier);
                // Listeners are added in the order 2, 0, 1, and the animator notifies them in the
                // order added, so this order decides which runs first.
                ofPropertyValuesHolder.addListener(new BottomNavAnimatorListener(contactListBottomNavigationManager, 2));
                ofPropertyValuesHolder.addListener(new BottomNavAnimatorListener(contactListBottomNavigationManager, 0));
                ofPropertyValuesHolder.addListener(new BottomNavAnimatorListener(contactListBottomNavigationManager, 1));
                // A fresh animator is returned on every call; nothing is cached here.
                return ofPropertyValuesHolder;
            default:
                ObjectAnimator ofPropertyValuesHolder2 = ObjectAnimator.ofPropertyValuesHolder(contactListBottomNavigationManager.getBottomNavigation(), PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f));
                ofPropertyValuesHolder2.setDuration(150L);
                ofPropertyValuesHolder2.setInterpolator(AnimationCurves.decelerateBezier);
                // Fade-in attaches only codes 4 and 3, in that order.
                ofPropertyValuesHolder2.addListener(new BottomNavAnimatorListener(contactListBottomNavigationManager, 4));
                ofPropertyValuesHolder2.addListener(new BottomNavAnimatorListener(contactListBottomNavigationManager, 3));
                return ofPropertyValuesHolder2;
        }
    }
}
