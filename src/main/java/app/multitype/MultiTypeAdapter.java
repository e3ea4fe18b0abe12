package app.multitype;

import java.util.ArrayList;

/**
 * The rows shown above the contact list's sections (favourites and suggestions): the list's data
 * manager counts them and reads enabled to know whether the header section is on (search enabled).
 */
public class MultiTypeAdapter {
    public boolean enabled;
    public final ArrayList<Object> items = new ArrayList<>();

    public int getItemCount() {
        return this.items.size();
    }
}
