package app.account

/**
 * The type of AppServices.blockListStore. The model set keeps the field for the account settings
 * model, but nothing in this program reads or fills it, so the type carries no members.
 */
interface AccountSettings
