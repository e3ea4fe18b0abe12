package app.query2;

import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

/**
 * Provides collections of entries for a source.
 */
public interface SearchSource {
    /**
     * Lists the entries of this source.
     *
     * @param extraCriteria the criteria
     * @return the entries
     */
    Collection listEntries(ClassDescriptor extraCriteria);

    /**
     * Lists the entries of this source for the given name.
     *
     * @param parent the name
     * @param extraCriteria the criteria
     * @return the entries
     */
    Collection listEntriesFor(Name parent, ClassDescriptor extraCriteria);

    /**
     * Lists the candidate values.
     *
     * @param extraCriteria the criteria
     * @return the candidate values
     */
    Collection listCandidates(ClassDescriptor extraCriteria);

    /**
     * Lists the matches.
     *
     * @param extraCriteria the criteria
     * @return the matches
     */
    Collection listMatches(ClassDescriptor extraCriteria);
}
