package com.samsung.android.scloud.lib.setting;

import android.app.Dialog;
import android.preference.Preference;
import android.util.Log;

import java.util.function.Consumer;

/**
 * Stands in for com.samsung.android.scloud.lib.setting.a (a class of the vendor's Samsung Cloud
 * settings library into which the shrinker merged small consumers of the app). Each kind is one
 * consumer, as its callers use it:
 * 2: result of asking for the default dialer role (logged);
 * 9 / 10: a runtime-config preference is disabled / enabled;
 * 12: a dialog that is still showing is dismissed.
 */
public final class a_2 implements Consumer<Object> {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 2:
                Log.i("DefaultDialerDialog", "set default dialer role: " + obj);
                return;
            case 9:
                ((Preference) obj).setEnabled(false);
                return;
            case 10:
                ((Preference) obj).setEnabled(true);
                return;
            case 12:
                ((Dialog) obj).dismiss();
                return;
            default:
                throw new UnsupportedOperationException("a_2 kind " + this.kind);
        }
    }
}
