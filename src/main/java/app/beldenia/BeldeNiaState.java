/*
 * Two states recording whether dynamic duo is off or on.
 */
package app.beldenia;

public enum BeldeNiaState {
    DYNAMIC_DUO_OFF,
    DYNAMIC_DUO_ON
}
