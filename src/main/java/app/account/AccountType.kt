package app.account

/**
 * The kind of device the app runs on, as LazyProvider(16) works it out: a desktop model first,
 * then a tablet, else a phone.
 */
enum class AccountType {
    PHONE,
    TABLET,
    DESKTOP
}
