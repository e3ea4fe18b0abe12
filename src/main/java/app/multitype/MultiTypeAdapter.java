package app.multitype;

import com.samsung.android.dialtacts.model.data.CallLogCursor;

import java.util.ArrayList;

/**
 * The rows shown above the contact list's sections (favourites and suggestions): the list's data
 * manager counts them and reads enabled to know whether the header section is on (search enabled).
 */
public class MultiTypeAdapter {
    public boolean enabled;
    public final ArrayList<Object> items = new ArrayList<>();
    /** The starred contacts' cursor, when the data manager hands the favourites to this section. */
    public CallLogCursor favoriteCursor;

    public int getItemCount() {
        return this.items.size();
    }
}
