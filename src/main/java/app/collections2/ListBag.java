package app.collections2;

import flow.FlowHandle;

/**
 * An IndexedBag that is also a FlowHandle; adds no members.
 */
public interface ListBag extends IndexedBag, FlowHandle {
}
