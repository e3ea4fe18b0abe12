/*
 * Feature descriptors, each at version 1, that ContactsSyncClient reports for device contacts sync
 * get, action and listener calls.
 */
package people.contactssync;

import app.contacts5.ApiFeature;

public abstract class ApiScopes {
    public static final ApiFeature DEVICE_SYNC_LISTENER_API = new ApiFeature(1L, "device_contacts_sync_setting_changed_listener_3p_api");
    public static final ApiFeature DEVICE_SYNC_ACTION_API = new ApiFeature(1L, "get_device_contacts_sync_setting_action_3p_api");
    public static final ApiFeature DEVICE_SYNC_GET_API = new ApiFeature(1L, "get_device_contacts_sync_setting_3p_api");

}
