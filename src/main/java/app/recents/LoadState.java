/*
 * Two-value enum for whether a load is idle or in progress.
 */
package app.recents;

public enum LoadState {
    READY,
    LOADING
}
