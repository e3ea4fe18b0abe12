/*
 * Declares protobuf-style extension fields for several message types and adds them all to a
 * registry. Each extension pairs a containing message's default instance with a field number, a
 * field type and a value class; most are repeated ExtensionValueProto messages. Extensions are
 * recognized only when parsing with a registry that registerExtensions has filled, so the call
 * must come before parsing.
 */
package app.extension;

import app.metadata.ClassesProto;
import app.metadata.EntriesProto;
import app.metadata.ExtensionValueProto;
import app.metadata.FieldsProto;
import app.metadata.IntOwnerProto;
import app.metadata.ItemsProto;
import app.metadata.KotlinClassProto;
import app.metadata.LastProto;
import app.metadata.MainProto;
import app.metadata.MemberProto;
import app.metadata.RoutesProto;

import app.protobuf.ExtensionRegistry;
import app.protobuf.FieldType;
import app.protobuf.GeneratedExtension;
import app.protobuf.GeneratedMessage;

public abstract class ExtensionRegistrar {
    /**
     * Singular int32 extension on IntOwnerProto with default value 0. A scalar needs no message
     * default, hence null.
     */
    public static final GeneratedExtension intExtension = GeneratedMessage.newSingularExtension(IntOwnerProto.defaultInstance, 0, null, 151, FieldType.INT32, Integer.class);
    /**
     * Repeated message extensions take the containing default, the element default, the field
     * number, the type and the element class, with no default-value argument.
     */
    public static final GeneratedExtension kotlinClassExtension = GeneratedMessage.newRepeatedExtension(KotlinClassProto.defaultInstance, ExtensionValueProto.defaultInstance, 150, FieldType.MESSAGE, ExtensionValueProto.class);
    public static final GeneratedExtension fieldsExtension = GeneratedMessage.newRepeatedExtension(FieldsProto.defaultInstance, ExtensionValueProto.defaultInstance, 150, FieldType.MESSAGE, ExtensionValueProto.class);
    public static final GeneratedExtension entriesExtension = GeneratedMessage.newRepeatedExtension(EntriesProto.defaultInstance, ExtensionValueProto.defaultInstance, 150, FieldType.MESSAGE, ExtensionValueProto.class);
    /**
     * Four extensions share MemberProto as containing type, so their numbers 150, 152, 153 and 151
     * must stay distinct; two entries with the same containing type and number would map to the
     * same registry key.
     */
    public static final GeneratedExtension firstExtension = GeneratedMessage.newRepeatedExtension(MemberProto.defaultInstance, ExtensionValueProto.defaultInstance, 150, FieldType.MESSAGE, ExtensionValueProto.class);
    public static final GeneratedExtension secondExtension = GeneratedMessage.newRepeatedExtension(MemberProto.defaultInstance, ExtensionValueProto.defaultInstance, 152, FieldType.MESSAGE, ExtensionValueProto.class);
    public static final GeneratedExtension thirdExtension = GeneratedMessage.newRepeatedExtension(MemberProto.defaultInstance, ExtensionValueProto.defaultInstance, 153, FieldType.MESSAGE, ExtensionValueProto.class);
    /**
     * The only singular message extension; an absent field reads as ClassesProto's default
     * instance.
     */
    public static final GeneratedExtension classesExtension = GeneratedMessage.newSingularExtension(MemberProto.defaultInstance, ClassesProto.defaultInstance, ClassesProto.defaultInstance, 151, FieldType.MESSAGE, ClassesProto.class);
    public static final GeneratedExtension itemsExtension = GeneratedMessage.newRepeatedExtension(ItemsProto.defaultInstance, ExtensionValueProto.defaultInstance, 150, FieldType.MESSAGE, ExtensionValueProto.class);
    public static final GeneratedExtension routesExtension = GeneratedMessage.newRepeatedExtension(RoutesProto.defaultInstance, ExtensionValueProto.defaultInstance, 150, FieldType.MESSAGE, ExtensionValueProto.class);
    public static final GeneratedExtension mainExtension = GeneratedMessage.newRepeatedExtension(MainProto.defaultInstance, ExtensionValueProto.defaultInstance, 150, FieldType.MESSAGE, ExtensionValueProto.class);
    public static final GeneratedExtension lastExtension = GeneratedMessage.newRepeatedExtension(LastProto.defaultInstance, ExtensionValueProto.defaultInstance, 150, FieldType.MESSAGE, ExtensionValueProto.class);

    /**
     * Adds every extension declared above exactly once. A new extension must also be added here,
     * or parsing with this registry will not recognize it.
     */
    public static void registerExtensions(ExtensionRegistry registry) {
        registry.add(intExtension);

        registry.add(kotlinClassExtension);
        registry.add(fieldsExtension);
        registry.add(entriesExtension);
        registry.add(firstExtension);
        registry.add(secondExtension);
        registry.add(thirdExtension);
        registry.add(classesExtension);

        registry.add(itemsExtension);
        registry.add(routesExtension);
        registry.add(mainExtension);
        registry.add(lastExtension);
    }
}
