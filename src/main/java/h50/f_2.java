package h50;

import java.util.function.Supplier;

/**
 * Holds the component that its supplier builds. q() asks the supplier once, on first use, and
 * returns the same component on every later call.
 */
public class f_2 implements j50.b_2 {
    public final Supplier<Object> supplier;
    public volatile Object component;
    public final Object lock = new Object();

    public f_2(Supplier<Object> supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object q() {
        // Double-checked locking: component is volatile, so the unlocked read sees a fully built
        // component.
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = this.supplier.get();
                }
            }
        }
        return this.component;
    }
}
