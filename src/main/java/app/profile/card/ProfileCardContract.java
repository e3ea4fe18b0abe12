package app.profile.card;

/**
 * The contract ProfileCardController is written against. No caller in this tree names it as a type
 * or calls a member through it, so it declares none.
 */
public interface ProfileCardContract {
}
