/*
 * Connection callbacks from the IMS service for one phone.
 */
package com.samsung.android.contacts.ims.holder;

public interface ImsConnectionListener {
    void onConnected();

    void onDisconnected();
}
