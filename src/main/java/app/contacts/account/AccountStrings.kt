package app.contacts.account

/**
 * The Knox containers' titles and account names, as the account type loader last read them from
 * the container info: workspace 1 to 3 and the Secure Folder. Null until a container with that
 * order is found. The account lists show the title and fall back to the English default name.
 */
class AccountStrings {
    companion object {
        @JvmField @Volatile var workspace1Title: String? = null
        @JvmField @Volatile var workspace1AccountName: String? = null
        @JvmField @Volatile var workspace2Title: String? = null
        @JvmField @Volatile var workspace2AccountName: String? = null
        @JvmField @Volatile var workspace3Title: String? = null
        @JvmField @Volatile var workspace3AccountName: String? = null
        /** The Secure Folder's label; its account name is fixed ("vnd.sec.contact.phone_sf"). */
        @JvmField @Volatile var secureFolderAccountName: String? = null
    }
}
