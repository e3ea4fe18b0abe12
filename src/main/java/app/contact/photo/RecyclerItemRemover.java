/*
 * Removes a child view from a RecyclerView that is held as a plain Object. The no-argument
 * constructor leaves that field null.
 */
package app.contact.photo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerItemRemover {
    public Object recyclerView;

    public RecyclerItemRemover(Object obj) {
        this.recyclerView = obj;
    }

    public void removeItemView(int index) {
        RecyclerView recyclerView = (RecyclerView) this.recyclerView;
        View childAt = recyclerView.getChildAt(index);
        // Detach dispatch and animation clearing happen only for an existing child, but
        // removeViewAt runs either way.
        if (childAt != null) {
            recyclerView.dispatchChildDetached(childAt);
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    public RecyclerItemRemover() {
    }
}
