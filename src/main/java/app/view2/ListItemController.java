/*
 * Contract for a list item that exposes its content and per-position views, data listener
 * registration, its expanded state, click handlers, and its layout and title resources.
 */
package app.view2;

import android.view.View;

import dialpad.DataListener;

public interface ListItemController {
    void addDataListener(DataListener listener);

    View findItemView(int position);

    View getContentView();

    void removeDataListener(DataListener listener);

    void setExpanded(boolean expanded);

    void setItemClickListener(View.OnClickListener listener);

    void setItemLayout(int layoutId);

    void setItemLongClickListener(View.OnLongClickListener listener);

    void setTitleResource(int resId);
}
