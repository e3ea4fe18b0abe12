/*
 * Registers the call-log notification channels with the system NotificationManager. initChannels
 * always creates the missed-call and voicemail channels and adds the two-phone missed-call channel
 * only when CscFeatureUtil.isFeatureUEnabled() is true. createChannel configures each known id and
 * throws IllegalArgumentException for any other, so callers must pass one of the three. The id
 * arrays are lazy and are built on first use.
 */
package app.notification2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.telecom.PhoneAccountHandle
import android.telephony.TelephonyManager
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import com.samsung.android.dialer.R

abstract class CallLogNotificationChannels {

    companion object {
        val baseChannelIds: Lazy<Array<String>> =
            lazy { arrayOf("missedCall", "voicemail") }

        val optionalChannelIds: Lazy<Array<String>> =
            lazy { arrayOf("missedCallForTwoPhone") }

        @JvmStatic
        fun initChannels(context: Context) {
            Logger2.info("CallLogNotificationChannel", "initChannel")
            baseChannelIds.value.forEach { createChannel(context, it) }
            if (CscFeatureUtil.isFeatureUEnabled()) {
                optionalChannelIds.value.forEach { createChannel(context, it) }
            }
        }

        @JvmStatic
        fun createChannel(context: Context, channelId: String) {
            val notificationManager = context.getSystemService("notification") as NotificationManager
            Logger2.info("CallLogNotificationChannel", "channel $channelId")
            when (channelId) {
                "voicemail" -> {
                    // Vibration and ringtone come from the telephony settings of the default
                    // account (null handle). Where telephony throws UnsupportedOperationException,
                    // the channel gets no vibration and no setSound call, so it keeps the system
                    // default notification sound.
                    var z: Boolean
                    val telephonyManager = context.getSystemService("phone") as TelephonyManager
                    z = try {
                        telephonyManager.isVoicemailVibrationEnabled(null as PhoneAccountHandle?)
                    } catch (e: UnsupportedOperationException) {
                        false
                    }
                    val voiceMailRingtone = try {
                        telephonyManager.getVoicemailRingtoneUri(null as PhoneAccountHandle?)
                    } catch (e2: UnsupportedOperationException) {
                        null
                    }
                    // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT, the same for all
                    // three channels.
                    val notificationChannel =
                        NotificationChannel(channelId, context.getText(R.string.notification_channel_voicemail), 3)
                    notificationChannel.setShowBadge(true)
                    notificationChannel.enableLights(true)
                    notificationChannel.lightColor = Color.BLUE
                    notificationChannel.enableVibration(z)
                    if (voiceMailRingtone != null) {
                        notificationChannel.setSound(
                            voiceMailRingtone, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build()
                        )
                    }
                    // On Android, recreating a channel whose id already exists does not overwrite
                    // its sound, vibration or light settings, so these values take effect only on
                    // first creation.
                    notificationManager.createNotificationChannel(notificationChannel)
                }
                "missedCall" -> {
                    val notificationChannel =
                        NotificationChannel(channelId, context.getText(R.string.notification_channel_missed_call), 3)
                    notificationChannel.setShowBadge(true)
                    notificationChannel.enableLights(true)
                    notificationChannel.lightColor = Color.GREEN
                    notificationChannel.enableVibration(false)
                    // A null sound makes the missed-call channel silent; vibration is off as well.
                    notificationChannel.setSound(
                        null, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
                    )
                    notificationManager.createNotificationChannel(notificationChannel)
                }
                "missedCallForTwoPhone" -> {
                    val notificationChannel = NotificationChannel(
                        channelId, context.getText(R.string.notification_channel_missed_call_for_twophone), 3
                    )
                    // Unlike the other two channels, this one shows no launcher badge.
                    notificationChannel.setShowBadge(false)
                    notificationChannel.enableLights(true)
                    notificationChannel.lightColor = Color.GREEN
                    notificationChannel.enableVibration(false)
                    notificationChannel.setSound(
                        null, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
                    )
                    notificationManager.createNotificationChannel(notificationChannel)
                }
                else -> throw IllegalArgumentException("Unknown channel: $channelId")
            }
        }
    }
}
