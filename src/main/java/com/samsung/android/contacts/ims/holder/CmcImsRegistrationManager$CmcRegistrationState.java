/*
 * Registration state of one phone or of all phones taken together.
 */
package com.samsung.android.contacts.ims.holder;

enum CmcImsRegistrationManager$CmcRegistrationState {
    UNKNOWN,
    REGISTERED,
    UNREGISTERED
}
