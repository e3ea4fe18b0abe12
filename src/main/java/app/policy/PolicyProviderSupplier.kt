/*
 * Supplies policy-related content URIs, a two-column projection and the content resolver on
 * demand, with one companion instance per kind. invoke() returns Any, so callers cast the result.
 */
package app.policy

import android.net.Uri
import app.Logger2

class PolicyProviderSupplier(private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        // Kind 3 and any unlisted kind read the resolver from the app context on each call.
        return when (kind) {
            0 -> Uri.parse("content://com.android.contacts/scpm_policy_account")
            1 -> arrayOf("item", "category")
            2 -> Uri.parse("content://com.samsung.android.sm.policy/policy_item/invisible_readonly_account_list")
            else -> Logger2.getAppContext().contentResolver
        }
    }

    companion object {
        val POLICY_ACCOUNT_URI = PolicyProviderSupplier(0)
        val POLICY_ITEM_COLUMNS = PolicyProviderSupplier(1)
        val INVISIBLE_ACCOUNT_URI = PolicyProviderSupplier(2)
        val CONTENT_RESOLVER = PolicyProviderSupplier(3)
    }
}
