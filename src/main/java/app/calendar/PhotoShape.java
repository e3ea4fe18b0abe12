/*
 * Lists five photo shape kinds, from BASIC to ALTERNATIVE_VIDEO.
 */
package app.calendar;

public enum PhotoShape {
    BASIC,
    CIRCLE,
    ALTERNATIVE,
    ALTERNATIVE_DETAIL,
    ALTERNATIVE_VIDEO
}
