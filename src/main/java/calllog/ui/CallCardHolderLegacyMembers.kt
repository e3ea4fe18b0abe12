package calllog.ui

import android.content.Context
import app.reflect.DialerHelper

// CallCardHolder's icon cache: nothing reads it and its type exists under no name in this tree; out of the build.
internal class CallCardHolderLegacyMembers(val context: Context) {
    val iconCache = DialerHelper(context, 16)
}
