package com.samsung.android.dialtacts.common.contactslist;

import android.view.View;
import android.view.animation.Animation;

/**
 * The contact photo's selection animations, chosen by kind. Kind 1 (the uncheck background
 * animation): when it ends, the selection layer is hidden (INVISIBLE), as the non-animated
 * uncheck of ContactListPhotoView does at once, unless the photo was checked again meanwhile.
 */
public final class SelectAnimationListener implements Animation.AnimationListener {
    private final ContactListPhotoView photoView;
    private final int kind;

    public SelectAnimationListener(ContactListPhotoView photoView, int kind) {
        this.photoView = photoView;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A check made while the uncheck was still running keeps the layer shown.
        if (kind == 1 && !photoView.selected && photoView.selectLayout != null) {
            photoView.selectLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
