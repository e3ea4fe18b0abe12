package com.samsung.android.dialtacts.common.contactdetail.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.Logger2
import shortcut.OnCreateShortcutListener

/**
 * The detail screen's shortcut holder. primary = the shortcut builder
 * (app.dialpad.dsds.ShortcutIntentBuilder), made on the first shortcut request and then reused;
 * secondary = the host activity; tertiary = the listener that receives each built shortcut and
 * asks the launcher to pin it.
 */
class ShortcutHolder(activity: Activity?) {
    @JvmField
    var primary: Any? = null

    @JvmField
    val secondary: Activity? = activity

    @JvmField
    val tertiary: OnCreateShortcutListener = OnCreateShortcutListener { uri, intent ->
        val context: Context = secondary ?: Logger2.getAppContext()
        requestPin(context, uri, intent)
    }

    companion object {
        private const val TAG = "ShortcutHolder"

        /**
         * Pins the shortcut the intent describes. Both extra sets the builder writes are read:
         * the launcher's result keys first, then the execute keys. Without a target intent or a
         * name nothing is pinned; the id comes from the uri, so the same row keeps one shortcut.
         */
        @JvmStatic
        fun requestPin(context: Context, uri: Uri?, intent: Intent) {
            val target = intent.getParcelableExtra<Intent>("android.intent.extra.shortcut.INTENT")
                ?: intent.getParcelableExtra("com.samsung.android.execute.extra.INTENT")
            val name = intent.getStringExtra("android.intent.extra.shortcut.NAME")
                ?: intent.getStringExtra("com.samsung.android.execute.extra.NAME")
            val icon = intent.getParcelableExtra<Bitmap>("android.intent.extra.shortcut.ICON")
                ?: intent.getParcelableExtra("com.samsung.android.execute.extra.ICON")
            if (target == null || name.isNullOrEmpty()) {
                Logger2.info(TAG, "requestPin : no target intent or name")
                return
            }
            if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                Logger2.info(TAG, "requestPin : pinning not supported")
                return
            }
            if (target.action == null) {
                target.action = Intent.ACTION_VIEW
            }
            val id = (uri ?: target.data)?.toString()?.hashCode()?.toString() ?: name
            val builder = ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(name)
                .setIntent(target)
            if (icon != null) {
                builder.setIcon(IconCompat.createWithBitmap(icon))
            }
            ShortcutManagerCompat.requestPinShortcut(context, builder.build(), null)
        }
    }
}
