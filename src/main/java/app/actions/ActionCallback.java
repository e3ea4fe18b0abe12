package app.actions;

import app.Logger2;

import app.calllog7.CallLogPickerImpl;
import app.calllog7.CallLogScope;

import app.dispatch.Schedulers;

import app.ims.ui.ValueCallback;

import missedcall.notification.LogMessageTask;

import channels.BufferChannel;

import app.text.DebugLog;



/**
 * kind 0 expects a Runnable and a BufferChannel. Any other kind expects a CallLogPickerImpl and a
 * DeferredStream. Wrong types fail with ClassCastException on the first callback.
 */
public final class ActionCallback implements ValueCallback, app.ims.IdChangeListener {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public ActionCallback(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /** The IMS UI manager reports its id changes here; they are handled as value changes. */
    @Override
    public final void onIdChanged(int i) {
        onValueChanged(i);
    }

    @Override
    public final void onValueChanged(int i) {
        switch (kind) {
            case 0:
                Runnable runnable = (Runnable) primary;
                BufferChannel bufferChannel = (BufferChannel) secondary;
                DebugLog.logValue("refreshImsUi called: ", i, "ContactDetailUiModel");
                // Only these IMS states require the UI to be refreshed
                if (101 == i || 104 == i || 105 == i) {
                    runnable.run();
                    // This is emitted only after the refresh has run. Other states emit nothing.
                    bufferChannel.emit(Boolean.TRUE);
                    return;
                }
                return;
            default:
                // The other kinds (built only by CallLogControllerLegacyMembers, a side file) stand in
                // ActionCallbackLegacyKinds.java.
                return;
        }
    }
}
