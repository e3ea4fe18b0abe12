/*
 * Receives a menu position and hides that toolbar menu item when type is 0, or shows it for any
 * other type.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import contactdetail.DetailMenuController;

import java.util.function.IntConsumer;

public final class MenuVisibilityConsumer implements IntConsumer {
    public final int type;
    public final DetailMenuController controller;

    public MenuVisibilityConsumer(DetailMenuController controller, int type) {
        this.type = type;
        this.controller = controller;
    }

    @Override
    public final void accept(int i) {
        switch (this.type) {
            case 0:
                // getItem takes a position in the menu, not an item id, so the value must be below
                // the menu's size.
                this.controller.toolbar.getMenu().getItem(i).setVisible(false);
                return;
            default:
                this.controller.toolbar.getMenu().getItem(i).setVisible(true);
                return;
        }
    }
}
