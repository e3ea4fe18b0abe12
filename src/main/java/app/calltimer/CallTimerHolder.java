/*
 * Shows lifetime call statistics in two rounded panels and fetches them by binding to an external
 * phone service during construction. The constructor wires a reply handler and messenger to this
 * holder, reveals the labels and starts the bind. updateCallTime later receives a byte payload,
 * decodes little-endian integers from it, fills the six text views and unbinds. formatDuration
 * renders the three duration values as clock-style strings.
 */
package app.calltimer;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.dialer.R;
import app.Logger2;
import app.connection.MultiServiceConnection;
import app.messaging.ReplyHandler;

import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout;

public final class CallTimerHolder {
   public final ReplyHandler replyHandler;
   public final Messenger replyMessenger;
   public final MultiServiceConnection serviceConnection;
   public final Context context;
   public Messenger serviceMessenger;
   public final TextView firstValueView;
   public final TextView secondValueView;
   public final TextView thirdValueView;
   public final TextView firstHourView;
   public final TextView secondHourView;
   public final TextView thirdHourView;

   /**
    * The fields used by the reply path are all set before the bind, so a reply that arrives later
    * finds the views and context ready.
    */
   public CallTimerHolder(Context context, View view) {
      this.serviceMessenger = null;
      this.replyHandler = new ReplyHandler(this);
      this.serviceConnection = new MultiServiceConnection(2,this);
      this.replyMessenger = new Messenger(this.replyHandler);
      this.context = context;
      RoundedCornerLinearLayout valueLayout = (RoundedCornerLinearLayout)view.findViewById(R.id.valueLayout);
      valueLayout.setRoundedCorners(15);
      valueLayout.setRoundedCornerColor(15, view.getContext().getColor(R.color.earsjackView_background));
      this.firstValueView = (TextView)valueLayout.findViewById(R.id.value_day);
      this.secondValueView = (TextView)valueLayout.findViewById(R.id.value_hour);
      this.thirdValueView = (TextView)valueLayout.findViewById(R.id.value_minute);
      RoundedCornerLinearLayout hourLayout = (RoundedCornerLinearLayout)view.findViewById(R.id.hourLayout);
      hourLayout.setRoundedCorners(15);
      hourLayout.setRoundedCornerColor(15, view.getContext().getColor(R.color.earsjackView_background));
      this.firstHourView = (TextView)hourLayout.findViewById(R.id.hour_day);
      this.secondHourView = (TextView)hourLayout.findViewById(R.id.hour_hour);
      this.thirdHourView = (TextView)hourLayout.findViewById(R.id.hour_minute);
      // Visibility 0 is View.VISIBLE, so each label and unit view is shown.
      view.findViewById(R.id.LastcallTime).setVisibility(0);
      valueLayout.findViewById(R.id.valueDay).setVisibility(0);
      valueLayout.findViewById(R.id.valueHour).setVisibility(0);
      valueLayout.findViewById(R.id.valueMin).setVisibility(0);
      view.findViewById(R.id.totalCallTime).setVisibility(0);
      hourLayout.findViewById(R.id.HourDay).setVisibility(0);
      hourLayout.findViewById(R.id.HourHour).setVisibility(0);
      hourLayout.findViewById(R.id.HourMin).setVisibility(0);
      if (this.serviceMessenger != null) {
         Logger2.debug("LifeCallTime", "disConnectToRilService To Secphone service");
         Logger2.debug("LifeCallTime", "disConnected");
         context.unbindService(this.serviceConnection);
      }

      Logger2.debug("LifeCallTime", "connect To Secphone service");
      Intent intent = new Intent();
      intent.setClassName("com.sec.phone", "com.sec.phone.SecPhoneService");
      // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if needed; the outcome of the
      // bind arrives through serviceConnection.
      context.bindService(intent, this.serviceConnection, 1);
   }

   // Reads a little-endian 32-bit value at the given offset
   public static int getInt(int offset, byte[] bytes) {
      // Each byte is shifted into place and masked, so sign extension of Java's signed bytes
      // cannot spill into higher bytes. Example: bytes 0x10, 0x0E, 0x00, 0x00 give 16 + 14·256 =
      // 3600. The bytes at offset through offset+3 must exist in the array.
      return (bytes[offset] & 255) + (bytes[offset + 1] << 8 & '\uff00') + (bytes[offset + 2] << 16 & 16711680) + (bytes[offset + 3] << 24 & -16777216);
   }

   /**
    * Reads seven consecutive ints at offsets 0 through 24, so the payload must hold at least 28
    * bytes; otherwise an index exception is thrown before any view is updated. The first three
    * values go to the hour views as plain numbers and the next three to the value views as
    * durations. The bind is released afterwards, so each exchange happens once.
    */
   public static void updateCallTime(CallTimerHolder holder, byte[] bytes) {
      int value0 = getInt(0, bytes);
      int value1 = getInt(4, bytes);
      int value2 = getInt(8, bytes);
      int value3 = getInt(12, bytes);
      int value4 = getInt(16, bytes);
      int value5 = getInt(20, bytes);
      int value6 = getInt(24, bytes);
      holder.firstValueView.setText(formatDuration(value3));
      holder.secondValueView.setText(formatDuration(value4));
      holder.thirdValueView.setText(formatDuration(value5));
      holder.firstHourView.setText(value0 + "");
      holder.secondHourView.setText(value1 + "");
      holder.thirdHourView.setText(value2 + "");
      Logger2.debug("LifeCallTime", "disConnectToRilService To Secphone service");
      MultiServiceConnection connection = holder.serviceConnection;
      if (connection != null) {
         Logger2.debug("LifeCallTime", "disConnected");
         holder.context.unbindService(connection);
      }

   }

   // Formats a number of seconds as HH:MM:SS
   public static String formatDuration(long seconds) {
      // Whole hours are split off first, then whole minutes, leaving fewer than 60 seconds. Hours
      // are not capped, so 360000 gives 100:00:00. Example: 3725 leaves 125 after one hour, then 5
      // after two minutes, giving 01:02:05.
      long divisor = 3600L;
      long hours;
      if (seconds >= divisor) {
         hours = seconds / divisor;
         seconds -= hours * divisor;
      } else {
         hours = 0L;
      }

      divisor = 60L;
      long minutes;
      if (seconds >= divisor) {
         minutes = seconds / divisor;
         seconds -= minutes * divisor;
      } else {
         minutes = 0L;
      }

      StringBuilder builder = new StringBuilder();
      // Each field is zero-padded to two digits only when it is below ten.
      if (hours < 10L) {
         builder.append('0');
      }

      builder.append(hours);
      builder.append(':');
      if (minutes < 10L) {
         builder.append('0');
      }

      builder.append(minutes);
      builder.append(':');
      if (seconds < 10L) {
         builder.append('0');
      }

      builder.append(seconds);
      return builder.toString();
   }
}
