package ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/** Starts activities from a screen with its launch options (the pop-over anchor). */
object ActivityStarter {
    @JvmStatic
    fun launch(activity: Activity?, intent: Intent, options: Bundle?) {
        activity?.startActivity(intent, options)
    }

    @JvmStatic
    fun launchForResult(activity: Activity?, intent: Intent, options: Bundle?, requestCode: Int) {
        activity?.startActivityForResult(intent, requestCode, options)
    }
}
