/*
 * Selects which contact data a query keeps: all, email, phone, or either.
 */
package provider.uris;

public enum ContactDataFilter {
    ALL,
    EMAIL,
    PHONE,
    EMAIL_OR_PHONE
}
