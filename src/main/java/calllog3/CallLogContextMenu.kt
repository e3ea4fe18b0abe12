package calllog3

import android.content.Context
import app.phone.AppServices

/**
 * What the context menu's spam report needs: the context to start activities from and the
 * services that hold the spam models.
 */
class CallLogContextMenu(@JvmField val context: Context, @JvmField val services: AppServices)
