/*
 * Presents a regex Matcher's groups as a read-only list: index 0 is the whole match and indices 1
 * to groupCount are the capture groups. The matcher sits in a MiscHelper's target field and is
 * read on every call.
 */
package app.regex;

import app.dialer.util.AbstractReadOnlyList;

import app.helper.MiscHelper;

import java.util.regex.Matcher;

/** A read-only view of a matcher's group values as a list.
 * 
 */
public final class MatcherGroupList extends AbstractReadOnlyList {

    public final MiscHelper matcherHolder;

    // Creates a new result out of the specified matcher.
    
    public MatcherGroupList(MiscHelper matcher) {
        this.matcherHolder = matcher;
    }

    @Override
    public boolean contains(Object o)
    {
        // Non-String arguments can never be elements, so they return false here and -1 from
        // indexOf and lastIndexOf.
        if (o instanceof String)
            return super.contains((String)o);
        return false;
    }

    @Override
    public int indexOf(Object o)
    {
        if (o instanceof String)
            return super.indexOf((String) o);

        return -1;
    }

    @Override
    public int lastIndexOf(Object o)
    {
        if (o instanceof String)
            return super.lastIndexOf((String) o);

        return -1;
    }

    
    @Override
    public int size2() {
        // groupCount excludes group 0, hence the plus one; a pattern with two groups gives a size
        // of 3.
        return ((Matcher)matcherHolder.target).groupCount()  + 1;
    }

    @Override
    public Object get(int index) {
        String match = ((Matcher)matcherHolder.target).group(index);
        // A group that took no part in the match comes back null from Matcher.group and is
        // returned as an empty string.
        return match != null ? match : "";
    }
}
