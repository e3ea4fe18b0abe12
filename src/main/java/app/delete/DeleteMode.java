/*
 * Two delete modes, DELETE_NONE and DELETE_ONE, carrying no further state.
 */
package app.delete;

public enum DeleteMode
{
    DELETE_NONE,
    DELETE_ONE;
}
