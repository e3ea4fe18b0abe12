package com.samsung.android.dialtacts.model.component.receiver.retailmode

import app.card.ActionItem
import app.common.util.AppUtils
import app.bootstrap.AppComponents
import app.dialer.controller.ForwardingDelegate

// RetailModeReceiver.onReceive's three unread field assignments, moved here unchanged: nothing in the
// receiver reads carrierInfo, featureStatus or scheduler, and AppComponents.getDeviceCapability, AppUtils.createContactTask
// and actions.ActionItem(11, false) exist under no name.
internal class RetailModeReceiverLegacyMembers(val receiver: RetailModeReceiver) {
    fun assignUnreadFields() {
        receiver.apply {
            if (carrierInfo == null) {
                carrierInfo = AppComponents.getDeviceCapability()
            }
            if (featureStatus == null) {
                featureStatus = AppUtils.createContactTask()
            }
            if (scheduler == null) {
                scheduler = ForwardingDelegate(29, ActionItem(11, false))
            }
        }
    }
}
