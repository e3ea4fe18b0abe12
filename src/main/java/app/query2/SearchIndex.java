package app.query2;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

import java.util.Collection;

/**
 * Index of entries looked up by identifier or type.
 */
public interface SearchIndex {

    /**
     * Looks up the entry for the given identifier.
     *
     * @param id the identifier to look up
     * @return the descriptor for the entry
     */
    ClassDescriptor lookupEntry(ClassId id);

    /**
     * Lists all indexed items of the given type.
     *
     * @param type the type to list
     * @return the items
     */
    Collection listItems(FqName type);

    /**
     * Tests whether an entry with the given name exists
     * among the items of the given type.
     *
     * @param type the type to search within
     * @param name the name to search for
     * @return {@code true} if a matching entry exists
     */
    boolean matchesItem(FqName type, Name name);
}
