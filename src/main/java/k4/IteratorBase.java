package k4;

import java.util.Iterator;

/**
 * Base of the read-only iterators over the immutable list copies (app.common2): remove() always
 * throws. kind tells the subclasses apart (1: the indexed list cursor); it changes no behaviour here.
 */
public abstract class IteratorBase implements Iterator {
    public final int kind;

    protected IteratorBase(int kind) {
        this.kind = kind;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
