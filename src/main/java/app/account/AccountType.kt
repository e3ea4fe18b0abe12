package app.account

/**
 * The kind of device the app runs on, as LazyProvider(16) works it out: a desktop model (LAPTOP)
 * first, then a tablet (TABLE), else a phone. getAccountLabel picks the account label by it.
 */
enum class AccountType {
    PHONE,
    TABLE,
    LAPTOP
}
