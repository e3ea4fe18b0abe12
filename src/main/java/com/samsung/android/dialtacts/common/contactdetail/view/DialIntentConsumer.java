package com.samsung.android.dialtacts.common.contactdetail.view;

import android.os.Bundle;

import java.util.function.Consumer;

public final class DialIntentConsumer implements Consumer {
    public final ContactDetailMenuController controller;
    public final boolean firewallFlag;
    public final boolean confirm;

    public DialIntentConsumer(ContactDetailMenuController controller, boolean firewallFlag, boolean confirm) {
        this.controller = controller;
        this.firewallFlag = firewallFlag;
        this.confirm = confirm;
    }

    @Override
    public final void accept(Object obj) {
        // The chosen number and the firewall flag build the intent; confirm is passed through
        // unchanged to launchOrConfirm.
        this.controller.launchOrConfirm(this.controller.context, ContactDetailMenuController.createFirewallIntent(((Bundle) obj).getString("selected_phone_numbers"), this.firewallFlag), this.confirm);
    }
}
