/*
 * ArrayList whose add, both the generic and the View overload, appends while holding the list's
 * own monitor; a non-View element fails the cast in add.
 */
package app.ui2;

import android.view.View;

import java.util.ArrayList;

public final class ViewList extends ArrayList {

    @Override
    public final boolean add(Object view) {
        return this.addSynchronized((View)view);
    }

    public final boolean addSynchronized(View view) {
        synchronized(this) {
            return super.add(view);
        }
    }

}
