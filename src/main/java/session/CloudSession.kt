package session

import android.content.Context
import android.provider.ContactsContract
import app.delegate.DelegatingHolder
import com.samsung.android.scloud.lib.setting.f_2
import syncpolicy.SyncPerformancePolicyManager

/**
 * The Samsung Cloud session SamsungCloudRpcModel sends its requests through. [ensureConnected]
 * sets up, once, the settings library's sync client for the contacts provider (its context,
 * provider uri and authority, and its performance policy manager, as ContactsSyncManager.initSchedule
 * sets up the account sync's) and keeps it in [connection] as the cloud-sync DelegatingHolder:
 * primary = the client, secondary = the Context, tertiary = the provider Uri.
 */
class CloudSession(private val context: Context) {
    @JvmField
    val connection = Connection()

    /** What the session is connected to; delegate stays null until [ensureConnected] ran. */
    class Connection {
        @JvmField
        @Volatile
        var delegate: Any? = null
    }

    @Synchronized
    fun ensureConnected() {
        if (connection.delegate != null) {
            return
        }
        val uri = ContactsContract.AUTHORITY_URI
        val policyManager = SyncPerformancePolicyManager()
        policyManager.context = context
        policyManager.uri = uri
        policyManager.authority = "com.android.contacts"
        val client = f_2()
        client.context = context
        client.uri = uri
        client.authority = "com.android.contacts"
        client.policyManager = policyManager
        client.o = policyManager
        connection.delegate = DelegatingHolder(client, context, uri)
    }
}
