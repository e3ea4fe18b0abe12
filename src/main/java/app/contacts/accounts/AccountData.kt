/*
 * Holds a nullable account name, type and data set, printed by toString.
 */
package app.contacts.accounts

data class AccountData(val name: String?, val type: String?, val dataSet: String?) {
    override fun toString(): String {
        return "AccountData(name=" + this.name + ", type=" + this.type + ", dataSet=" + this.dataSet + ")"
    }
}
