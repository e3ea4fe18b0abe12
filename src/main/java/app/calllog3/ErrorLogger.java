/*
 * Rx error callback that passes the received Throwable to a BufferChannel's onError. Type chooses
 * whether an error line is logged first and which tag and message it uses.
 */
package app.calllog3;

import app.Logger2;
import io.reactivex.rxjava3.functions.Consumer;
import channels.BufferChannel;

public final class ErrorLogger implements Consumer {
    /**
     * 0, 2, 3 and any other value log with their own tag and message first; 1 forwards without
     * logging.
     */
    public final int type;
    public final BufferChannel emitter;

    @Override // callbacks.Consumer2
    public final void accept(Object t) {
        switch (this.type) {
            case 0:
                // The cast holds for Rx error callbacks, which supply a Throwable.
                Throwable th = (Throwable) t;
                Logger2.error("CallLogsProviderDataSource", "failed CallLogs Changed");
                this.emitter.onError(th);
                return;
            case 1:
                this.emitter.onError((Throwable) t);
                return;
            case 2:
                Throwable th2 = (Throwable) t;
                Logger2.error("CallSettingProviderDataSource", "failed listenBlockedNumberChange Changed");
                this.emitter.onError(th2);
                return;
            case 3:
                Throwable th3 = (Throwable) t;
                Logger2.error("BlockListProviderDataSource", "failed Blocked Logs Changed");
                this.emitter.onError(th3);
                return;
            // Every value other than 0 to 3 lands here and logs the BlockList tag with the
            // CallLogs message.
            default:
                Throwable th4 = (Throwable) t;
                Logger2.error("BlockListProviderDataSource", "failed CallLogs Changed");
                this.emitter.onError(th4);
                return;
        }
    }

    public ErrorLogger(BufferChannel em, int i) {
        this.type = i;
        this.emitter = em;
    }
}
