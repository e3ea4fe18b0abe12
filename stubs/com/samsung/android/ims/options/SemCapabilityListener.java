package com.samsung.android.ims.options;

import com.samsung.android.ims.util.SemImsUri;

/** Stands in for the vendor IMS framework's listener for changes of a contact's capabilities. */
public interface SemCapabilityListener {
    void onCapabilitiesChanged(SemImsUri uri, SemCapabilities capabilities);
}
