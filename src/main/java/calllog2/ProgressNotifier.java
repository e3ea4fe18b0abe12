/*
 * Reports call log backup or restore progress as a percent to CallLogBNRQuabeBexService, choosing
 * the intent action by a fixed kind.
 */
package calllog2;

import app.Logger2;

import com.samsung.android.dialer.backup.CallLogBNRQuabeBexService;

public final class ProgressNotifier {
   /**
    * 0 selects restore progress; any other value selects backup.
    */
   public final int kind;
   public final CallLogBNRQuabeBexService receiver;

   public ProgressNotifier(CallLogBNRQuabeBexService receiver, int kind) {
      this.kind = kind;
      this.receiver = receiver;
   }

   /**
    * Logs which progress is sent, then hands the percent and the matching action to
    * receiver.sendProgressIntent; e.g. kind 0 with 40 sends 40 under the restore action.
    */
   public final void sendProgress(int percent) {
      CallLogBNRQuabeBexService receiver = this.receiver;
      int kind = this.kind;
      String tag;
      String message;
      String action;
      if(kind == 0) {
         tag = "CallLogBNRQuabeBexReceiver";
         message = "send restore progress percent to response Smart Switch";
         Logger2.info(tag, message);
         action = "com.samsung.android.intent.action.PROGRESS_RESTORE_CALLLOG";
         receiver.sendProgressIntent(percent, action);
      } else {
         tag = "CallLogBNRQuabeBexReceiver";
         message = "send backup progress percent to response Smart Switch";
         Logger2.info(tag, message);
         action = "com.samsung.android.intent.action.PROGRESS_BACKUP_CALLLOG";
         receiver.sendProgressIntent(percent, action);
      }
   }
}
