/*
 * Contract shared by syncable items: type key, default check, Bundle serialization.
 */
package com.samsung.android.sdk.mobileservice.social.datasync;

import android.os.Bundle;

public interface SyncDataItem {
    
    
    public String getType();
    
    public Boolean isDefault();
    
    public Bundle toBundle();
}
