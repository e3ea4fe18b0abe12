/*
 * Answers every composer query negatively: each check returns false, both intents are null, the
 * button is an icon with both values -1 and the slot is -1. Configuration refresh, capability
 * reservation and dispose take no action.
 */
package com.samsung.android.dialtacts.model.ims.fenmevan;

import android.content.Intent;
import android.os.Bundle;

import app.Logger2;

import com.samsung.android.dialtacts.model.data.TintedIcon;

import java.util.ArrayList;

public class FenmeVanWithSimEmpty implements FenmeVanWithSimInterface {
    private static final String TAG = "RCS-FenmeVanEmpty";

    @Override
    public void reserveCheckCapability(ArrayList<String> numberList, int subscribeType) {
    }

    @Override
    public boolean isEnableCrane() {
        Logger2.debug("RCS-FenmeVanEmpty","isEnableCrane : false");
        return false;
    }

    @Override
    public boolean getAvailableCrane(String number, int subscribeType) {
        Logger2.debug("RCS-FenmeVanEmpty","getAvailableCrane : false");
        return false;
    }

    @Override
    public boolean getEnableCrane(String number, int subscribeType) {
        Logger2.debug("RCS-FenmeVanEmpty","getEnableCrane : false");
        return false;
    }

    @Override
    public TintedIcon getFenmeVanButton(String number, int type) {
        Logger2.debug("RCS-FenmeVanEmpty","getFenmeVanButton : INVALID");
        // Both values set to -1 is the result logged as INVALID.
        return new TintedIcon(-1, -1);
    }

    @Override
    public Intent getFenmeVanIntent(String number) {
        Logger2.debug("RCS-FenmeVanEmpty","getFenmeVanIntent : null");
        return null;
    }

    @Override
    public Intent getFenmeVanSharedContentsIntent(String number, boolean force) {
        Logger2.debug("RCS-FenmeVanEmpty","getFenmeVanSharedContentsIntent : null");
        return null;
    }

    @Override
    public void refreshConfiguration() {
    }

    @Override
    public int getSlotId() {
        // -1 is not a valid slot index.
        return -1;
    }

    @Override
    public boolean isSharedContentsEnabled(String number) {
        Logger2.debug("RCS-FenmeVanEmpty","isSharedContentsEnabled : false");
        return false;
    }

    @Override
    public Bundle getReadUriPermissions(Bundle data) {
        // Returns a fresh empty Bundle rather than null and ignores the data passed in.
        return new Bundle();
    }

    @Override
    public void dispose() {

    }
}
