/*
 * Row holder that looks up the footer child view by id once, when the holder is built, and keeps
 * it for later use.
 */
package app.callhistory;

import app.accessibility3.BaseViewHolder;
import android.view.View;

import com.samsung.android.dialer.R;



public final class FooterViewHolder extends BaseViewHolder {
    public final View footer;

    public FooterViewHolder(View itemView) {
        super(itemView);
        this.footer = itemView.findViewById(R.id.footer);
    }
}
