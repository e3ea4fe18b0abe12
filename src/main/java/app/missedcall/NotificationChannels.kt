/*
 * Creates the dialer's notification channels from fixed ids. The default list from
 * ChannelListSupplier is always created, and the two-phone list only when the two-phone feature is
 * enabled. Each id maps to fixed settings for importance, badge, light, vibration and sound, and
 * voicemail takes its vibration and ringtone from TelephonyManager.
 */
package app.missedcall

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.telephony.TelephonyManager
import app.Logger2 as AppLog
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.util.CscFeatureUtil

class NotificationChannels {
    companion object {
        /**
         * lazy takes the supplier as its initializer, so each array is built on first access and
         * then reused; value is typed Any? and callers cast it to Array<String>.
         */
        val defaultChannels = lazy(ChannelListSupplier.defaultChannelIds)
        val twoPhoneChannels = lazy(ChannelListSupplier.twoPhoneChannelIds)
        
        fun createChannel(context: Context, channelId: String) {
            val notificationMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            AppLog.d("CallLogNotificationChannel", "channel $channelId")
            
            // Any id other than the three below throws IllegalArgumentException, so the supplier
            // lists must hold only these ids.
            when (channelId) {
                "missedCall" -> {
                    // Missed calls get a badge, a green light, no vibration and a null sound, so
                    // they post silently.
                    val channel = NotificationChannel(
                        channelId,
                        R.string.missed_call_channel_name.let(context::getText),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    
                    with (channel) {
                        setShowBadge(true)
                        enableLights(true)
                        lightColor = Color.GREEN
                        enableVibration(false)
                        setSound(null, AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build())
                    }
                    
                    // If a channel with this id already exists, the system keeps its importance,
                    // sound and vibration and updates only name and description.
                    notificationMgr.createNotificationChannel(channel)
                }
                
                "missedCallForTwoPhone" -> {
                    val channel = NotificationChannel(
                        channelId,
                        R.string.missed_call_for_two_phone_channel_name.let(context::getText),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    
                    with (channel) {
                        // Unlike missedCall, the two-phone channel shows no badge, in line with
                        // updateBadgeCount skipping two-phone counts.
                        setShowBadge(false)
                        enableLights(true)
                        lightColor = Color.GREEN
                        enableVibration(false)
                        setSound(null, AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build())
                    }
                    
                    notificationMgr.createNotificationChannel(channel)
                }
                
                "voicemail" -> {
                    val channel = NotificationChannel(
                        channelId,
                        R.string.voicemail_channel_name.let(context::getText),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    
                    with (channel) {
                        setShowBadge(true)
                        enableLights(true)
                        lightColor = Color.BLUE
                    }
                    
                    val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    channel.enableVibration(telephony.isVoicemailVibrationEnabled(null))
                    val sound = telephony.getVoicemailRingtoneUri(null)
                    // When no ringtone URI comes back, setSound is skipped and the channel keeps
                    // its default sound.
                    sound?.let {
                        channel.setSound(it, 
                            AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build())
                    }
                    notificationMgr.createNotificationChannel(channel)
                }
                
                else -> throw IllegalArgumentException("Unknown channel: $channelId")
            }
        }
        
        /**
         * Called from postMissedCallNotification both when no channels exist and when the
         * two-phone channel is missing but enabled; creating channels that already exist leaves
         * their user settings as they are.
         */
        fun createChannels(context: Context) {
            AppLog.d("CallLogNotificationChannel", "initChannel")
            (defaultChannels.value as Array<String>).forEach {
                createChannel(context, it)
            }
            if (CscFeatureUtil.getEnableTwoPhoneService()) {
                (twoPhoneChannels.value as Array<String>).forEach {
                    createChannel(context, it)
                }
            }
        }
    }
}
