/*
 * Asks the role manager to make this dialer package the dialer role holder for the current user
 * when the widget's set-as-default button is tapped. The outcome is delivered to an ActionConsumer
 * on the main executor.
 */
package com.samsung.android.dialer.widget.glance.actions

import android.content.Context
import android.os.Process
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import app.Logger2
import app.callhistory.ActionConsumer
import com.samsung.android.app.SemRoleManager

class SetAsDefaultButtonClickAction : ActionCallback {

  override suspend fun onAction(context: Context, key: GlanceId, args: ActionParameters) {
    Logger2.info(TAG, "onAction")
    val roleManager = SemRoleManager(context)
    val executor = context.mainExecutor
    val user = Process.myUserHandle()
    val callback = ActionConsumer(24, context)
    // The result reaches callback.accept through the main executor rather than being returned to
    // this coroutine.
    roleManager.addRoleHolderAsUser("android.app.role.DIALER", "com.samsung.android.dialer", 0, user,
      executor, callback::accept)
  }

  companion object {
    private const val TAG = "SetAsDefaultButtonClickAction"
  }
}
