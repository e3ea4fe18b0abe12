/*
 * Immutable linked node: head holds a TypeProjection, and next points to the following TypeStack
 * node.
 */
package app.types2;

import kotlin.reflect.jvm.internal.impl.types.TypeProjection;

public final class TypeStack {
    public final TypeProjection head;
    public final TypeStack next;

    public TypeStack(TypeProjection head, TypeStack next) {
        this.head = head;
        this.next = next;
    }
}
