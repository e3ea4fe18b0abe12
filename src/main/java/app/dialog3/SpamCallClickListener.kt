/*
 * Handles both buttons of the spam-call dialog. For either button, a checked checkbox stores true
 * under "do_not_show_whowho_link_popup", and if that write throws, the error is logged and
 * handling continues. Type 0 then dismisses the dialog and starts the app's launch intent. When
 * the package has no launch intent or no activity is attached, it starts a store-page VIEW intent
 * instead.
 */
package app.dialog3

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import app.Logger2
import app.util5.ParcelUtils

class SpamCallClickListener(val checkBox: CheckBox, val dialog: SpamCallDialogFragment, val type: Int) : DialogInterface.OnClickListener {
    /**
     * Inside this method, dialog is the clicked DialogInterface and this.dialog is the owning
     * fragment; the code uses both.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val fragment = this.dialog
                if (this.checkBox.isChecked) {
                    val preferenceModel = ParcelUtils.getPreferenceModel()
                    try {
                        preferenceModel.dialerPreference.putBoolean("do_not_show_whowho_link_popup", true)
                    } catch (e: IllegalStateException) {
                        // IllegalStateException is caught on its own so the direct boot case gets
                        // a specific message.
                        Logger2.w("PreferenceModel", "can't access SharedPreferences in direct boot mode")
                    } catch (e: Exception) {
                        Logger2.w("PreferenceModel", e.toString())
                    }
                }
                // The dialog is dismissed before the launch, so it is gone even when the launch
                // fails.
                dialog?.dismiss()
                // Opens the app if it is installed, otherwise its store page
                try {
                    // No activity is started when the fragment has no context.
                    fragment.context?.apply {
                        // The store-page VIEW intent is used when getActivity() is null or the package has
                        // no launch intent.
                        startActivity(fragment.activity?.let { ctx ->
                            ctx.packageManager?.getLaunchIntentForPackage("lgt.call")?.apply {
                                action = "android.intent.action.MAIN"
                            }
                        } ?: Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=lgt.call")))
                    }
                } catch (e: ActivityNotFoundException) {
                    // An intent that no activity can handle is logged and otherwise ignored.
                    Logger2.e("SpamCallDialog", "launchSpamCall ActivityNotFoundException $e")
                }
            }
            else -> {
                if (this.checkBox.isChecked) {
                    val preferenceModel = ParcelUtils.getPreferenceModel()
                    try {
                        preferenceModel.dialerPreference.putBoolean("do_not_show_whowho_link_popup", true)
                    } catch (e: IllegalStateException) {
                        Logger2.w("PreferenceModel", "can't access SharedPreferences in direct boot mode")
                    } catch (e: Exception) {
                        Logger2.w("PreferenceModel", e.toString())
                    }
                }
            }
        }
    }
}
