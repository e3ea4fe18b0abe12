package app.csc;

/**
 * The supertype CscCustomerPathReader is declared with. Nothing calls a member through this type
 * (the one user, CmcMessageRcsModel, holds the reader by its own class), so it declares none.
 */
public interface GroupCallback {
}
