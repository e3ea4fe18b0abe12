/*
 * Tree node pairing an account with a type and an optional list of child nodes; children is a
 * second view of the same items field, and equality and hashing cover all three.
 */
package storage2

import account3.AccountInfo

class StorageListItem(account: AccountInfo, type: Int) {
    val account: AccountInfo
    val type: Int
    var items: MutableList<StorageListItem>? = null

    /** The child rows, read and set as [children] by the account helper and the popup. */
    var children: MutableList<StorageListItem>?
        get() = items
        set(value) {
            items = value
        }

    init {
        this.account = account
        this.type = type
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other !is StorageListItem) {
                return false
            }
            if (this.account != other.account || this.type != other.type || items != other.items) {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        // Items feeds the hash, so changing it while the node is a key in a hashed collection
        // breaks lookups; a null list contributes 0.
        return ((account.hashCode() * 31 + type) * 31) + if (items != null) items.hashCode() else 0
    }

    override fun toString(): String {
        return "StorageListItem(account=" + account + ", type=" + type + ")"
    }
}
