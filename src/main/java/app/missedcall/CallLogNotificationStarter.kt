/*
 * Starts CallLogNotificationService with the given notification data, copied from a
 * PersistableBundle into a plain Bundle under the extra key "NOTIFICATION_BUNDLE". It also holds
 * the single shared MissedCallHelper and VoiceMailNotifications instances that ChannelListSupplier
 * hands out.
 */
package app.missedcall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import app.Logger2 as AppLog
import com.samsung.android.dialer.notification.view.CallLogNotificationService

object CallLogNotificationStarter {
    
    val missedCallHelper = MissedCallHelper()
    val helper = VoiceMailNotifications()
    
    fun startNotificationService(context: Context, notificationInfo: PersistableBundle) {
        val intent = Intent(
            context,
            CallLogNotificationService::class.java
        )

        val bundle = Bundle().also { it.putAll(notificationInfo) }
        intent.putExtra("NOTIFICATION_BUNDLE", bundle)

        AppLog.d("CLN-Starter", "start service")
        context.startService(intent)
    }
}
