package calllog2;

import app.Logger2;

import com.samsung.android.dialer.backup.CallLogBNRQuabeBexReceiver;

/**
 * Sends Smart Switch call log progress for one direction, fixed at construction.
 */
public final class ProgressNotifier {
   public final int kind;
   public final CallLogBNRQuabeBexReceiver receiver;

   public ProgressNotifier(CallLogBNRQuabeBexReceiver receiver, int kind) {
      this.kind = kind;
      this.receiver = receiver;
   }

   public final void sendProgress(int percent) {
      CallLogBNRQuabeBexReceiver receiver = this.receiver;
      int defaultValue = CallLogBNRQuabeBexReceiver.DEFAULT_VALUE;
      int kind = this.kind;
      String tag;
      String message;
      String action;
      // Only kind 0 sends the restore action; every other kind, not just 1, sends the backup
      // action.
      if(kind == 0) {
         tag = "CallLogBNRQuabeBexReceiver";
         message = "send restore progress percent to response Smart Switch";
         Logger2.info(tag, message);
         action = "com.samsung.android.intent.action.PROGRESS_RESTORE_CALLLOG";
         // percent is forwarded unchanged, with no range check.
         CallLogBNRQuabeBexReceiver.sendProgressIntent(receiver.context, action, percent);
      } else {
         tag = "CallLogBNRQuabeBexReceiver";
         message = "send backup progress percent to response Smart Switch";
         Logger2.info(tag, message);
         action = "com.samsung.android.intent.action.PROGRESS_BACKUP_CALLLOG";
         CallLogBNRQuabeBexReceiver.sendProgressIntent(receiver.context, action, percent);
      }
   }
}
