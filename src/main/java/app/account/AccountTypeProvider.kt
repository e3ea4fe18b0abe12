/*
 * Supplies the fixed list of built-in account type strings, read once by
 * AccountListModel.builtInTypes to decide which accounts skip middle ellipsizing.
 */
package app.account

object AccountTypeProvider : () -> List<String> {
    override fun invoke(): List<String> {
        return listOf(
            "vnd.sec.contact.phone",
            "vnd.sec.contact.sim",
            "vnd.sec.contact.sim2",
            "vnd.sec.contact.phone_knox_securefolder",
            "vnd.sec.contact.phone_knox",
            "vnd.sec.contact.phone_knox2",
            "vnd.sec.contact.phone_knox3",
            "vnd.sec.contact.phone_personal"
        )
    }
}
