/*
 * Three calendar units, month, weekday and day, in ordinal order.
 */
package app.entity;

public enum CalendarUnit
{
    MONTH,
    WEEKDAY,
    DAY
}
