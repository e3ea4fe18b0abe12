/*
 * Three time parts, date, time and AM/PM, in ordinal order.
 */
package app.entity;

public enum TimeComponent
{
    DATE,
    TIME,
    AMPM
}
