package com.google.android.material.appbar.model;

/**
 * Stands in for the vendor Material fork's appbar ButtonStyle: the pair of text-button styles a
 * suggest app bar uses, one for a light bar and one for the default bar.
 */
public final class ButtonStyle {
    public final int lightStyleRes;
    public final int defaultStyleRes;

    public ButtonStyle(int lightStyleRes, int defaultStyleRes) {
        this.lightStyleRes = lightStyleRes;
        this.defaultStyleRes = defaultStyleRes;
    }

}
