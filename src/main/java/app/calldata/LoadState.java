/*
 * Two outcomes of a load: the data was loaded or not found.
 */
package app.calldata;

public enum LoadState {
    LOADED,
    NOT_FOUND;
}
