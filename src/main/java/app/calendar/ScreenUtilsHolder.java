/*
 * Holds the single ScreenUtils instance that ScreenUtils's static helpers touch before they
 * measure.
 */
package app.calendar;

public abstract class ScreenUtilsHolder {
    public static final ScreenUtils utils = new ScreenUtils();
}
