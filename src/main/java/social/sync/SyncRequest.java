/*
 * A list of SyncItem objects that SocialServiceClient turns into binder arguments. toBundle nests
 * each item's bundle under data_list, and getFirstType returns the first item's type.
 */
package social.sync;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SyncRequest {
    /**
     * The list is raw; elements are cast to SyncItem when read, so any other object fails with a
     * ClassCastException.
     */
    public final ArrayList items;

    public SyncRequest() {
        this.items = new ArrayList();
    }

    public SyncRequest(List list) {
        // The list is copied, so later changes to the caller's list do not reach the request.
        this.items = new ArrayList(list);
    }

    public Bundle toBundle() {
        // With no items this returns null, and the client then writes a 0 marker instead of a
        // bundle.
        if (this.items.isEmpty()) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            arrayList.add(((SyncItem) it.next()).toBundle());
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data_list", arrayList);
        return bundle;
    }

    public String getFirstType() {
        String type;
        // Returns null for an empty list or a null first type. The types of later items are never
        // consulted.
        if (this.items.isEmpty() || (type = ((SyncItem) this.items.get(0)).getType()) == null) {
            return null;
        }
        return type;
    }
}
