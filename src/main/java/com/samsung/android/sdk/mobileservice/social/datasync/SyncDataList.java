/*
 * Wraps a list of sync items as a SyncSource, deriving the batch type from the first item and
 * packing every item's bundle under "data_list", the key the result callbacks read back.
 */
package com.samsung.android.sdk.mobileservice.social.datasync;

import android.os.Bundle;

import social.sync.SyncItem;
import app.sync.SyncSource;

import java.util.ArrayList;
import java.util.List;

public final class SyncDataList implements SyncSource {
    public final ArrayList<SyncDataItem> items;
    
    /**
     * Keeps the given list itself, so later changes to it show through; the List overload copies
     * instead.
     */
    public SyncDataList(ArrayList<SyncDataItem> items) {
        this.items = items;
    }
    
    public SyncDataList(List<SyncDataItem> items) {
        this.items = new ArrayList(items);
    }
    
    public final String getType() {
        ArrayList<SyncDataItem> list = this.items;
        String type = null;
        
        // Only the first item is consulted, so the list is expected to hold a single type; an
        // empty list gives null.
        if (!list.isEmpty()) {
            type = ((SyncDataItem) list.get(0)).getType();
        }
        
        return type;
    }
    
    public final Bundle toBundle() {
        ArrayList<SyncDataItem> list = this.items;
        Bundle bundle = null;
        
        // An empty list returns null rather than an empty bundle.
        if (!list.isEmpty()) {
            ArrayList<Bundle> bundleList = new ArrayList<Bundle>();
            for (SyncDataItem syncDataItem : list) {
                bundleList.add(syncDataItem.toBundle());
            }
            
            bundle = new Bundle();
            bundle.putParcelableArrayList("data_list", bundleList);
        }
        
        return bundle;
    }
}
