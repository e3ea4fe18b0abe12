package account

/**
 * What the contact accounts source is held as: AccountDataSource reads the accounts from the
 * contacts provider and keeps the account manager the account-type loader asks.
 */
interface AccountSource
