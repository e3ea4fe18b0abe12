/*
 * Fixed set of three constants, INVARIANT, IN and OUT, with no other members.
 */
package app.reflect;

public enum Variance {
    INVARIANT,
    IN,
    OUT;
}
