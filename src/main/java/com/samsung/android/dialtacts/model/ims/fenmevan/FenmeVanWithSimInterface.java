/*
 * Declares the per-SIM composer operations: capability reservation, configuration refresh, enable
 * and availability checks for a number, the button icon and launch intents, the slot served,
 * shared-content checks and URI read permissions. It extends Disposable, so each implementation
 * supplies dispose.
 */
package com.samsung.android.dialtacts.model.ims.fenmevan;

import android.content.Intent;
import android.os.Bundle;

import app.lifecycle.Disposable;

import com.samsung.android.dialtacts.model.data.TintedIcon;

import java.util.ArrayList;

public interface FenmeVanWithSimInterface extends Disposable {
    @Override
    void dispose();

    void reserveCheckCapability(ArrayList<String> numberList, int subscribetype);

    void refreshConfiguration();

    boolean isEnableCrane();

    boolean getAvailableCrane(String number, int subscribeType);

    boolean getEnableCrane(String number, int subscribeType);

    TintedIcon getFenmeVanButton(String number, int type);

    Intent getFenmeVanIntent(String number);

    Intent getFenmeVanSharedContentsIntent(String number, boolean checkCapability);

    int getSlotId();

    boolean isSharedContentsEnabled(String type);

    Bundle getReadUriPermissions(Bundle data);
}
