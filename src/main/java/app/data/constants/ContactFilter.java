/*
 * Four contact filter values: all, email, phone, or email-or-phone.
 */
package app.data.constants;

public enum ContactFilter {
    ALL,
    EMAIL,
    PHONE,
    EMAIL_OR_PHONE
}
