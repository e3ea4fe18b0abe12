/*
 * Immutable singly linked cell holding a Scope and the following cell.
 */
package codec;

import types.Scope;

public final class ChainNode {
    public final Scope element;
    public final ChainNode next;

    public ChainNode(Scope element, ChainNode next) {
        this.element = element;
        this.next = next;
    }
}
