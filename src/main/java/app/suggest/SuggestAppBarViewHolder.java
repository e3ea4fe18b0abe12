/*
 * View holder that passes its SuggestAppBarItemView to BaseViewHolder and also keeps it as a typed
 * field.
 */
package app.suggest;

import app.accessibility3.BaseViewHolder;
import com.google.android.material.appbar.model.view.SuggestAppBarItemView;



public final class SuggestAppBarViewHolder extends BaseViewHolder {

    public final SuggestAppBarItemView view;

    public SuggestAppBarViewHolder(SuggestAppBarItemView suggestAppBarItemView) {
        super(suggestAppBarItemView);
        this.view = suggestAppBarItemView;
    }
}
