/*
 * Takes the selected phone numbers string from a picker bundle and builds a firewall intent with
 * the stored flag. The intent is launched through launchVipSettings with the controller's context
 * and the stored confirm flag.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import contactdetail.DetailMenuController;

import android.os.Bundle;

import java.util.function.Consumer;

public final class DialIntentConsumer implements Consumer {
    public final DetailMenuController controller;
    public final boolean firewallFlag;
    public final boolean confirm;

    public DialIntentConsumer(DetailMenuController controller, boolean firewallFlag, boolean confirm) {
        this.controller = controller;
        this.firewallFlag = firewallFlag;
        this.confirm = confirm;
    }

    @Override
    public final void accept(Object obj) {
        DetailMenuController.launchVipSettings(this.controller.context, DetailMenuController.createFirewallIntent(((Bundle) obj).getString("selected_phone_numbers"), this.firewallFlag), this.confirm);
    }
}
