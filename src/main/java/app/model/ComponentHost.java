/*
 * Declares the accessors a component offers on top of its class-descriptor roles: call settings,
 * account info as a SearchTarget, a labelled item and status info.
 */
package app.model;

import app.network.SearchTarget;
import descriptors.ClassDescriptorHolder;
import descriptors.ClassDescriptorLike;
import settings.CallSettings;
import status.StatusInfo;

public interface ComponentHost extends ClassDescriptorLike, ClassDescriptorHolder {
    CallSettings getCallSettings();

    SearchTarget getAccountInfo();

    LabelledItem getLabelItem();

    StatusInfo getStatusInfo();
}
