package app.dialer.search;

import app.Logger2;
import accounttype.model.AccountReloadCallback;
import accounttype.model.AccountTypeModel;
import com.samsung.android.scloud.lib.setting.HashCombiner;
import app.text.DebugLog;

import java.util.ArrayList;
import java.util.function.IntConsumer;

/**
 * Mode 0 treats the value as a char and adds it to the list as a one-character string. Other modes
 * treat the target as an AccountTypeModel and the value as a reload reason.
 */
public final class CharAppender implements IntConsumer {
    public final int mode;
    public final Object target;

    public CharAppender(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void accept(int value) {
        switch (this.mode) {
            case 0:
                ((ArrayList) this.target).add(String.valueOf((char) value));
                return;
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
