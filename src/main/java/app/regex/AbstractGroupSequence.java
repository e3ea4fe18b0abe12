/*
 * Abstract subclass of CardListener that adds no members of its own.
 */
package app.regex;

public abstract class AbstractGroupSequence extends CardListener {
}
