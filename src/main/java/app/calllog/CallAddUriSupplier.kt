/*
 * Returns the fixed content URI used when adding a call record.
 */
package app.calllog

import android.net.Uri

object CallAddUriSupplier : () -> Uri {
    override fun invoke(): Uri {
        return Uri.parse("content://logs/addcall")
    }
}
