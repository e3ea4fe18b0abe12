/*
 * Declares a query interface over a symbol model: it maps symbols, entries, owners, modules,
 * scopes and names to types, members, descriptors, values, positions and sources, and answers
 * yes-or-no questions about names, visibility and static or local status. No implementation
 * appears here, so the exact result of each method, and its handling of null or unknown input, is
 * set by the implementing class. Most methods are pure lookups that return a value. flush,
 * release, bindName and close return void, so any effect they have is a side effect inside the
 * implementation.
 */
package codec;

import types.Classifier;
import types.Descriptor;
import types.Member;
import types.Scope;
import types.Type;
import types.Value;
import permissionlist.ProfileSource;
import dialer.ui.async.GroupListCallback;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.ArrayList;
import java.util.Collection;

public interface Resolver {
    Type typeOfSymbol(model.Symbol symbol);

    CallHistoryActionMode ownerMode(model.Owner owner);

    Type moduleType(types.Module module);

    boolean sameName(Name first, Name second);

    Member memberOf(model.Symbol symbol);

    Descriptor annotationDescriptor(annotations.Annotation annotation);

    /**
     * Void, so any work it does leaves no result for the caller to check.
     */
    void flush(model.Symbol symbol);

    Classifier classifierOf(model.Symbol symbol);

    model.Owner ownerOfType(Type type);

    boolean isRootName(Name name);

    /**
     * The int picks a position within the given name; the valid index range is set by the
     * implementation, not by this interface.
     */
    ProfileSource sourceAt(Name name, int index);

    Type fallbackType(types.Module module);

    Type innerType(model.Symbol symbol);

    model.Position positionOf(ProfileSource source);

    boolean isSourceNamed(ProfileSource source, Name name);

    boolean isEntryVisible(model.Entry entry);

    model.Kind kindOfEntry(model.Entry entry);

    boolean hasName(Name name);

    boolean isSymbolPublic(model.Symbol symbol);

    Value valueOfSymbol(model.Symbol symbol);

    boolean isValueConstant(Value value);

    types.Module moduleOf(model.Symbol symbol);

    int arityOf(model.Symbol symbol);

    /**
     * Takes a raw ArrayList, so element types are not checked at compile time; callers must pass
     * the element kind the implementation expects.
     */
    Value valueOfList(ArrayList values);

    boolean isEntryDeprecated(model.Entry entry);

    /**
     * One of three index-taking Descriptor lookups, along with entryDescriptor and
     * symbolDescriptor; in each, the int selects among the descriptors tied to the key.
     */
    Descriptor descriptorOf(model.Kind kind, int index);

    Value valueOfDescriptor(Descriptor descriptor);

    void release(model.Entry entry);

    boolean isSymbolLocal(model.Symbol symbol);

    model.Position positionOfDescriptor(Descriptor descriptor);

    boolean isQualified(Name name);

    int nameLength(Name name);

    boolean isSymbolNested(model.Symbol symbol);

    boolean sameEntry(model.Entry first, model.Entry second);

    boolean isNameEmpty(Name name);

    model.Owner ownerOfEntry(model.Entry entry);

    /**
     * Void; it links a Name to an entry and returns nothing to confirm it.
     */
    void bindName(model.Entry entry, Name name);

    void close(model.Entry entry);

    boolean isDescriptorFinal(Descriptor descriptor);

    boolean isEntryOpen(model.Entry entry);

    Member memberOfEntry(model.Entry entry);

    Type typeOfModule(types.Module module);

    boolean isEntryResolved(model.Entry entry);

    model.Symbol canonicalSymbol(model.Symbol symbol);

    boolean isOwnerLocal(model.Owner owner);

    Type moduleRootType(types.Module module);

    boolean isEntryLocal(model.Entry entry);

    Value valueOfOwner(model.Owner owner);

    model.Flag flagOf(model.Owner owner);

    boolean isEntryStatic(model.Entry entry);

    boolean isSymbolStatic(model.Symbol symbol);

    Type entryType(model.Entry entry);

    boolean isNameReserved(Name name);

    Type scopeType(Scope scope);

    Value pairValue(model.Pair first, model.Pair second);

    int kindOrdinal(model.Kind kind);

    Type typeOfEntry(model.Entry entry);

    /**
     * Returns a raw Collection, so callers must cast each element to the type the implementation
     * puts in it.
     */
    Collection namesOf(Name name);

    Type symbolRefType(model.Symbol symbol);

    boolean isNameValid(Name name);

    boolean isNameAnonymous(Name name);

    Type entryBaseType(model.Entry entry);

    GroupListCallback callbackOf(model.Entry entry);

    Descriptor entryDescriptor(model.Entry entry, int index);

    boolean isOwnerPublic(model.Owner owner);

    /**
     * Raw Collection result, as with namesOf; the element type is fixed only by the
     * implementation.
     */
    Collection entriesOf(model.Entry entry);

    Descriptor symbolDescriptor(model.Symbol symbol, int index);
}
