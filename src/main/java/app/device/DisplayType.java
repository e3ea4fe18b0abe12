/*
 * Display kinds; DisplayTypeProvider only ever returns Main, Sub or NA.
 */
package app.device;

public enum DisplayType {
    Main, Sub, Flex, NA
}
