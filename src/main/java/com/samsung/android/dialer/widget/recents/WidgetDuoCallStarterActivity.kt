/*
 * Relays a wrapped call intent: for ACTION_PLACE_DUO_CALL it takes the Intent from EXTRA_INTENT,
 * checks that it resolves to a launchable activity, strips URI-grant flags, starts it through a
 * result launcher and finishes. Every failure path logs and finishes at once. For any other action
 * the activity does nothing and does not finish itself.
 */
package com.samsung.android.dialer.widget.recents

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle

import app.Logger2
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.ActivityResultLauncher

import dialpad3.CallbackAdapter

import androidx.activity.result.contract.ActivityResultContracts

class WidgetDuoCallStarterActivity: AppCompatActivity() {
    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * The launcher is registered in onCreate because AndroidX requires registration before the
     * activity is started; it must exist before launch is called.
     */
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.debug("WidgetDuoCallStarterActivity", "WidgetDuoCallStarterActivity")
        // The callback finishes this activity once the started call activity returns.
        activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackAdapter(19, this)::onActivityResult)
        intent?.let { intent ->
            when (intent.action) {
                "ACTION_PLACE_DUO_CALL" -> {
                    intent.getParcelableExtra("android.intent.extra.INTENT", Intent::class.java)?.also { dialIntent ->
                        if (Logger2.packageManager().resolveActivity(this.intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                            Logger2.debug("WidgetDuoCallStarterActivity", "Not supported. Don't show UI for calling the group.")
                            Logger2.error("WidgetDuoCallStarterActivity", "Video call can't be placed. Finishing WidgetDuoCallStarterActivity")
                            finish()
                            return
                        }
                        // The wrapped intent's target must resolve, and isLaunchableTarget then
                        // decides whether it may be started.
                        val target = Logger2.packageManager().resolveActivity(dialIntent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
                        if (!isLaunchableTarget(target)) {
                            Logger2.error("WidgetDuoCallStarterActivity", "Video call can't be placed. Finishing WidgetDuoCallStarterActivity")
                            finish()
                            return
                        }
                        // The forwarded intent then cannot pass this app's URI read, write,
                        // persistable or prefix grants on to the target.
                        dialIntent.removeFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                        )
                        Logger2.debug("WidgetDuoCallStarterActivity", "start duo call")
                        activityLauncher.launch(dialIntent)
                        // The activity finishes right after the launch call instead of waiting for
                        // a result.
                        finish()
                        return
                    } ?:let {
                        Logger2.error("WidgetDuoCallStarterActivity", "Video call can't be placed. Finishing WidgetDuoCallStarterActivity")
                        finish()
                        return
                    }
                } else -> {

                }
            }
        } ?:let {
            Logger2.error("WidgetDuoCallStarterActivity", "Video call can't be placed. Finishing WidgetDuoCallStarterActivity")
            finish()
        }
    }

    private fun isLaunchableTarget(target: ActivityInfo?): Boolean {
        if (target == null) {
            return false
        }
        // A target in another package passes whether or not it is exported; a non-exported
        // activity in this package fails, so only its exported activities can be reached.
        return target.exported || target.packageName != packageName
    }

    override fun onDestroy() {
        Logger2.info("WidgetDuoCallStarterActivity", "onDestroy")
        super.onDestroy()
    }

}
