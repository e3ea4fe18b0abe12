/*
 * Five identifier kinds: email, phone, either, and two emergency-related options.
 */
package app.data.constants;

public enum IdentifierType {
    EMAIL,
    PHONE,
    EMAIL_OR_PHONE,
    SERVICE_EMERGENCY_ONLY,
    EXCEPT_DEFAULT_EMERGENCY
}
