/*
 * Abstract subclass of AbstractGroupSequence, adding no members of its own.
 */
package app.regex;

public abstract class AbstractMatchList extends AbstractGroupSequence {
}
