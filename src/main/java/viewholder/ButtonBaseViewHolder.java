package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder of the list rows (contacts, call log, search, places). The row's foreground is the
 * part that the swipe actions slide left and right; it is the whole row unless a subclass points
 * it at an inner view.
 */
public class ButtonBaseViewHolder extends RecyclerView.ViewHolder {
    // The kind the subclass passes to the two-argument constructor; every row type passes 0.
    public final int kind;
    public View foregroundView;

    public ButtonBaseViewHolder(View view, int kind) {
        super(view);
        this.kind = kind;
        this.foregroundView = view;
    }

    public ButtonBaseViewHolder(View view) {
        this(view, 0);
    }

    // The swipe actions read the foreground as the row's content view.
    public View getContentView() {
        return this.foregroundView;
    }
}
