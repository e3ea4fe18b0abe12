package listlayout;

import android.view.View;
import android.view.ViewGroup;
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView;

/**
 * Keeps the contact list's rows laid out for the list's current width: after a configuration
 * change the list fragment posts run() once the list is laid out again, and the rows are then
 * measured anew.
 */
public class ListLayoutHelper implements Runnable {
    public ContactRecyclerView recyclerView;

    @Override
    public void run() {
        ContactRecyclerView list = recyclerView;
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params != null) {
                child.requestLayout();
            }
        }
        list.invalidateItemDecorations();
        list.requestLayout();
    }
}
