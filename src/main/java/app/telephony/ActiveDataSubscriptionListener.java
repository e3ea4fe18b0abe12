/*
 * Telephony callback that logs each change of the active data subscription id and then sends the
 * new id into the BufferChannel given at construction, so consumers read ids from that channel.
 */
package app.telephony;

import android.telephony.TelephonyCallback;

import channels.BufferChannel;
import app.text.DebugLog;

public final class ActiveDataSubscriptionListener extends TelephonyCallback implements TelephonyCallback.ActiveDataSubscriptionIdListener {
    public final BufferChannel listener;

    public ActiveDataSubscriptionListener(BufferChannel listener) {
        this.listener = listener;
    }

    @Override
    public final void onActiveDataSubscriptionIdChanged(int subId) {
        DebugLog.logValue("onActiveDataSubscriptionIdChanged : ", subId, "TelephonyModel");
        this.listener.send(subId);
    }
}
