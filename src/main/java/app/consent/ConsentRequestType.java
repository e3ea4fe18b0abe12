/*
 * Defines a fixed pair of consent request kinds as enum constants.
 */
package app.consent;

public enum ConsentRequestType {
    REQUEST_CC,
    REQUEST_CONSENT,
}
