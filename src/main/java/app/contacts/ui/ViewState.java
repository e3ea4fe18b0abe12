/*
 * Mutable holder for a view together with an alpha value and an integer offset.
 */
package app.contacts.ui;

import android.view.View;

public final class ViewState {
    public float alpha;
    public int offset;
    public View targetView;
}
