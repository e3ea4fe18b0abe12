/*
 * Lists the filter choices for a background image, starting with Original.
 */
package com.samsung.android.dialtacts.model.data;

public enum BackgroundFilter {
    Original,
    Blur,
    GrayScale,
    GrayScaleBg,
    Color,
    BlueInk,
    Pastel,
    OilPaint
}
