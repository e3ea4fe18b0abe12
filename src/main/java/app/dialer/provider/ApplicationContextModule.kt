package app.dialer.provider

import android.content.Context

/**
 * Gives the application component its application context.
 */
class ApplicationContextModule(@JvmField val context: Context)
