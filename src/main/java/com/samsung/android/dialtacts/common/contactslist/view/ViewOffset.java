/*
 * Mutable holder for an x and y float pair, with a -1 sentinel constant.
 */
package com.samsung.android.dialtacts.common.contactslist.view;

public final class ViewOffset {
    public static float NO_VALUE = -1.0f;
    public float x;
    public float y;
}
