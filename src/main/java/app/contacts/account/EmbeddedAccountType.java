package app.contacts.account;

/**
 * Base of the account types built into the device rather than supplied by a sync adapter's
 * package. AccountType.isEmbeddedType() answers true for every subclass.
 */
public abstract class EmbeddedAccountType extends AccountType {
}
