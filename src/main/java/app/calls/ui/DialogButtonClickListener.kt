/*
 * Runs one fixed action for a dialog button, chosen only by the clickPrefs code given at
 * construction; the pressed button index i is never read, so each dialog needs an instance built
 * with its own code. The actions are dismissing the dialog, setting a boolean preference flag,
 * writing an int setting, opening the CMC setting, and calling StatisticLogger.sendLog with a
 * fixed pair of codes, and some codes combine two of these. Codes 2 and 16 do nothing, and any
 * code outside 0 to 27 falls to the final branch, which dismisses.
 */
package app.calls.ui

import android.content.DialogInterface
import app.Logger2 as Logger
import app.common.StatisticLogger
import app.dialer.util.ColorUtils
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.settings.SettingModel as SettingModelImpl
import app.feature.SettingsProvider
import app.place.review.CallUtils
import app.util5.ParcelUtils
import app.calling.dialog.VideoCallMethodDialogFragment

/**
 * clickPrefs is the listener's only state; it is read on every click and never changes.
 */
class DialogButtonClickListener(val clickPrefs: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (clickPrefs) {
            0 -> {
                dialogInterface.dismiss()
            }

            1 -> {
                dialogInterface.dismiss()
            }

            2 -> {
            }

            3 -> {
                // Code 3 only sets cmc_popup_pref; code 4 sets the same flag before calling
                // openCmcSetting, so both leave it true.
                ParcelUtils.getPreferenceModel().putBoolean("cmc_popup_pref", true)
            }

            4 -> {
                ParcelUtils.getPreferenceModel().putBoolean("cmc_popup_pref", true)
                (app.phone.AppServices.shared.getCmcSettingManager() as CmcSettingManager).openCmcSetting()
            }

            5 -> {
                // The cast to SettingModelImpl is needed to reach its store; any other
                // implementation would throw ClassCastException here.
                val settingModel = SettingsProvider.createSettingModel() as SettingModelImpl
                // writeInt takes the value first and the key second, so this stores 1 under the
                // secure call privacy notice key.
                settingModel.store.writeInt(1, "smart_call_privacy_notice_secure_call_agree")
            }

            6 -> {
                Logger.i("SKTRADDialog", "DIALOG_RAD_INFO = OK_button ")
                val preferenceModel = ParcelUtils.getPreferenceModel()
                // The write can fail in direct boot mode, when SharedPreferences cannot be opened
                // yet; both failure kinds are only logged, so the dismiss below still runs.
                try {
                    preferenceModel.dialerPreference.putBoolean2("skt_roaming_popup_pref", true)
                } catch (e: IllegalStateException) {
                    Logger.e("PreferenceModel", "can't access SharedPreferences in direct boot mode")
                } catch (e2: Exception) {
                    Logger.e("PreferenceModel", e2.toString())
                }
                dialogInterface.dismiss()
            }

            7 -> {
                StatisticLogger.sendLog("101", "1134")
            }

            8 -> {
                StatisticLogger.sendLog("110", "1867")
            }

            9 -> {
                CallUtils.logError("1789")
            }

            10 -> {
                dialogInterface.dismiss()
            }

            11 -> {
                dialogInterface.dismiss()
            }

            12 -> {
                dialogInterface.dismiss()
            }

            13 -> {
                dialogInterface.dismiss()
            }

            14 -> {
                dialogInterface.dismiss()
            }

            15 -> {
                dialogInterface.dismiss()
            }

            17 -> {
                StatisticLogger.sendLog("113", "1856")
            }

            16 -> {
            }

            18 -> {
                StatisticLogger.sendLog("113", "1316")
            }

            19 -> {
                dialogInterface.dismiss()
            }

            20 -> {
                StatisticLogger.sendLog("405", "4132")
                dialogInterface.dismiss()
            }

            21 -> {
                StatisticLogger.sendLog("501", "5143")
            }

            22 -> {
                StatisticLogger.sendLog("501", "5141")
            }

            23 -> {
                StatisticLogger.sendLog("501", "5141")
            }

            24 -> {
                dialogInterface.dismiss()
            }

            25 -> {
                StatisticLogger.sendLog("412", "4146")
            }

            26 -> {
                val imsOpStyle = VideoCallMethodDialogFragment.imsOpStyle
                StatisticLogger.sendLog("501", "5148")
            }

            27 -> {
                StatisticLogger.sendLog("113", "3422")
            }

            else -> {
                // Codes above 27 or below 0 only close the dialog.
                dialogInterface.dismiss()
            }
        }
    }
}
