/*
 * Abstract subclass of AbstractReadOnlyList that adds no members of its own.
 */
package app.regex;

public abstract class AbstractMatcherGroupList extends app.dialer.util.AbstractReadOnlyList {
}
