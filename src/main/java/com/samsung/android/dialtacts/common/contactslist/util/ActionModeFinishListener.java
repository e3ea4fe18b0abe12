/*
 * Callback given as the target of the receiver that registerFinishActionModeReceiver registers for
 * finish_action_mode broadcasts.
 */
package com.samsung.android.dialtacts.common.contactslist.util;

public interface ActionModeFinishListener {
    void onFinish();
}
