package app.haptic

import android.content.Context

/**
 * The DisplayHelper of the app: the context whose window manager describes the display.
 */
class DisplayHelperImpl(@JvmField val context: Context) : DisplayHelper
