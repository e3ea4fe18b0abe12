/*
 * Three date fields, in ordinal order MONTH, WEEKDAY, DAY.
 */
package pelrinia;

public enum DateField {
    MONTH,
    WEEKDAY,
    DAY
}
