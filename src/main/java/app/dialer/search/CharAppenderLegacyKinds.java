package app.dialer.search;

import app.Logger2;
import accounttype.model.AccountReloadCallback;
import accounttype.model.AccountTypeModel;
import com.samsung.android.scloud.lib.setting.HashCombiner;
import app.text.DebugLog;

// Modes other than 0 of CharAppender: constructed by nothing here (TextCollector builds mode 0 only);
// AccountTypeModel reloads through CallLogConsumer kind 1. This file stays out of the build.
final class CharAppenderLegacyKinds {
    final Object target;

    CharAppenderLegacyKinds(Object target) {
        this.target = target;
    }

    void accept(int value) {
        switch (1) {
            default:
                AccountTypeModel accountTypeModel = (AccountTypeModel) this.target;
                // Reason 7 skips the reload but still posts the notify runnable, so listeners are
                // still told.
                if (value == 7) {
                    Logger2.logInfo("AccountTypeModel", "account reload skipped: REASON_SIM_STATE");
                    accountTypeModel.handler.post(accountTypeModel.notifyRunnable);
                    return;
                }
                DebugLog.logWithValue("account reload start: ", value, "AccountTypeModel");
                // The start and finish logs surround this call, and both carry the same reason
                // value.
                accountTypeModel.taskRunner.reload(value, new AccountReloadCallback(accountTypeModel, 1), true);
                HashCombiner.logWithValue(new StringBuilder("account reload finish: "), value, "AccountTypeModel");
                return;
        }
    }
}
