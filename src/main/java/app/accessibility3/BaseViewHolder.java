/*
 * A RecyclerView view holder that passes its row view to the base class and adds a rootView field,
 * which the constructor leaves null.
 */
package app.accessibility3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View rootView;

    public BaseViewHolder(View view) {
        super(view);
    }
}
