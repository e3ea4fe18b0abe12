/*
 * View holder for a profile card that adds an assignable photoLoader to the base holder.
 */
package app.contactphoto;

import android.view.View;

import app.accessibility3.BaseViewHolder;

import app.calllog.sync.MultiTypeHandler;

public final class ProfileCardViewHolder extends BaseViewHolder {

    /**
     * Null until assigned after construction.
     */
    public MultiTypeHandler photoLoader;

    public ProfileCardViewHolder(View itemView) {
        super(itemView);
    }
}
