package app.dataservice

import android.content.Context

/**
 * The call state service (DialerDependencyFactory kind 16), on the application context.
 */
class CallStateService(@JvmField val context: Context)
