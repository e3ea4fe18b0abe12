package com.samsung.android.sdk.mobileservice.social.datasync;

import social.sync.SyncItem;
import requests.ListRequest;
import requests.Request;
import requests.SingleItemRequest;

import java.util.ArrayList;
import java.util.List;

// Moved from SyncDataList: the request-building members of a SyncSource contract that app.sync.SyncSource
// does not declare; nothing calls them and the requests.* types exist nowhere. Out of the build.
final class SyncDataListLegacyMembers {
    public final ArrayList<SyncDataItem> items = new ArrayList<>();

    @Override
    public final Request createRequest() {
        Request request;
        ArrayList<SyncDataItem> items = this.items;
        // Needs at least one item, since get(0) throws on an empty list; the first item alone
        // picks single versus list request.
        if (((SyncItem) items.get(0)).isSingleItem()) {
            request = new SingleItemRequest(1, items);
        } else {
            request = new ListRequest(items);
        }
        
        return request;
    }

    @Override
    public final List getItems() {
        return items;
    }
    
    @Override
    public final boolean isSingleItemEnabled() {
        ArrayList<SyncDataItem> items = this.items;
        return items.size() == 1 && ((SyncItem) items.get(0)).isSingleItem();
    }
}
