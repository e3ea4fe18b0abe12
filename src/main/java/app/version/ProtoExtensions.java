/*
 * Defines extension fields as static constants and registers them into an ExtensionTable. The int
 * extension is built at its declaration. The static block builds the other eleven, sharing the
 * MessageEntry default instance and the MESSAGE kind: ten repeated MessageEntry extensions over
 * eight target types, and one singular ValueEntry extension on SharedTarget. Within each target
 * type the numbers are distinct; 150 appears again only on different target types.
 */
package app.version;

import messages.EighthTarget;
import messages.FirstTarget;
import messages.IntTarget;
import messages.MessageEntry;
import messages.NinthTarget;
import messages.SecondTarget;
import messages.SeventhTarget;
import messages.SharedTarget;
import messages.TenthTarget;
import messages.ThirdTarget;
import messages.ValueEntry;

import proto.ExtensionFactory;
import proto.ExtensionField;
import proto.ExtensionTable;
import proto.FieldKind;
import proto.MessageFieldKind;

public abstract class ProtoExtensions {
    public static final ExtensionField classExtension;
    public static final ExtensionField eighthMessageExtension;
    public static final ExtensionField fifthMessageExtension;
    public static final ExtensionField firstMessageExtension;
    public static final ExtensionField fourthMessageExtension;
    /**
     * Singular INT32 extension number 151 on IntTarget with default 0; SharedTarget also uses 151,
     * but it is a separate target type.
     */
    public static final ExtensionField intExtension = ExtensionFactory.newSingularExtension(IntTarget.defaultInstance, 0, null, 151, FieldKind.INT32, Integer.class);
    public static final ExtensionField ninthMessageExtension;
    public static final ExtensionField secondMessageExtension;
    public static final ExtensionField seventhMessageExtension;
    public static final ExtensionField sixthMessageExtension;
    public static final ExtensionField tenthMessageExtension;
    public static final ExtensionField thirdMessageExtension;

    static {
        FirstTarget firstTarget = FirstTarget.defaultInstance;
        MessageEntry entry = MessageEntry.defaultInstance;
        MessageFieldKind messageKind = FieldKind.MESSAGE;
        firstMessageExtension = ExtensionFactory.newRepeatedExtension(firstTarget, entry, 150, messageKind, MessageEntry.class);
        secondMessageExtension = ExtensionFactory.newRepeatedExtension(SecondTarget.defaultInstance, entry, 150, messageKind, MessageEntry.class);
        thirdMessageExtension = ExtensionFactory.newRepeatedExtension(ThirdTarget.defaultInstance, entry, 150, messageKind, MessageEntry.class);
        // SharedTarget carries four extensions, repeated at 150, 152 and 153 and singular at 151,
        // so a new one there needs an unused number.
        SharedTarget sharedTarget = SharedTarget.defaultInstance;
        fourthMessageExtension = ExtensionFactory.newRepeatedExtension(sharedTarget, entry, 150, messageKind, MessageEntry.class);
        fifthMessageExtension = ExtensionFactory.newRepeatedExtension(sharedTarget, entry, 152, messageKind, MessageEntry.class);
        sixthMessageExtension = ExtensionFactory.newRepeatedExtension(sharedTarget, entry, 153, messageKind, MessageEntry.class);
        ValueEntry valueEntry = ValueEntry.defaultInstance;
        // The only singular message extension; it takes the ValueEntry default instance twice and
        // maps to ValueEntry objects.
        classExtension = ExtensionFactory.newSingularExtension(sharedTarget, valueEntry, valueEntry, 151, messageKind, ValueEntry.class);
        seventhMessageExtension = ExtensionFactory.newRepeatedExtension(SeventhTarget.defaultInstance, entry, 150, messageKind, MessageEntry.class);
        eighthMessageExtension = ExtensionFactory.newRepeatedExtension(EighthTarget.defaultInstance, entry, 150, messageKind, MessageEntry.class);
        ninthMessageExtension = ExtensionFactory.newRepeatedExtension(NinthTarget.defaultInstance, entry, 150, messageKind, MessageEntry.class);
        tenthMessageExtension = ExtensionFactory.newRepeatedExtension(TenthTarget.defaultInstance, entry, 150, messageKind, MessageEntry.class);
    }

    /**
     * Adds all twelve fields to the given table; a field left out here is still defined but absent
     * from that table. The class's static initializer has run before this body executes, so every
     * field is non-null by then.
     */
    public static void registerAllExtensions(ExtensionTable registry) {
        registry.add(intExtension);
        registry.add(firstMessageExtension);
        registry.add(secondMessageExtension);
        registry.add(thirdMessageExtension);
        registry.add(fourthMessageExtension);
        registry.add(fifthMessageExtension);
        registry.add(sixthMessageExtension);
        registry.add(classExtension);
        registry.add(seventhMessageExtension);
        registry.add(eighthMessageExtension);
        registry.add(ninthMessageExtension);
        registry.add(tenthMessageExtension);
    }
}
