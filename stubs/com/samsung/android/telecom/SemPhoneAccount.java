package com.samsung.android.telecom;

import android.content.ComponentName;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;

/**
 * Stands in for the vendor telecom's SemPhoneAccount: a phone account with the package and
 * component that serve it and its place in the account order.
 */
public class SemPhoneAccount {
    private final PhoneAccountHandle mHandle;
    private final int mOrder;

    public SemPhoneAccount(PhoneAccountHandle handle, int order) {
        mHandle = handle;
        mOrder = order;
    }

    public SemPhoneAccount(PhoneAccount account, int order) {
        this(account.getAccountHandle(), order);
    }

    public PhoneAccountHandle getAccountHandle() {
        return mHandle;
    }

    public ComponentName getComponentName() {
        return mHandle == null ? null : mHandle.getComponentName();
    }

    public String getPackageName() {
        ComponentName component = getComponentName();
        return component == null ? null : component.getPackageName();
    }

    public int getOrder() {
        return mOrder;
    }
}
