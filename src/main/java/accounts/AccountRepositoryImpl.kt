package accounts

/** The storage popup's account repository: gives the source that reports account changes. */
class AccountRepositoryImpl(@JvmField val accountSource: AccountSource)
