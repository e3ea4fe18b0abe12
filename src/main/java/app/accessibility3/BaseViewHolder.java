package app.accessibility3;

import android.view.View;

import viewholder.ItemHolder;

/**
 * rootView is not set by this constructor and stays null until something outside assigns it.
 */
public class BaseViewHolder extends ItemHolder {
    public View rootView;

    public BaseViewHolder(View view) {
        super(view);
    }
}
