/*
 * Empty package-private abstract class; it declares no members and has no behavior.
 */
package app.callhistory.history;

abstract class SwitchMapHolder {
}
