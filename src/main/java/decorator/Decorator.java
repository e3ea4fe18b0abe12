package decorator;

import java.util.function.Supplier;

/**
 * Builds an object from one of the app's kind suppliers (ServiceFactory(n), ProviderFactory(n),
 * ContactLookup(n), ...). Each call asks the supplier once and hands back what it built; nothing
 * is cached here, so callers that want a single instance keep it in a field. Callers cast the
 * result to the type their kind number stands for.
 */
public final class Decorator {

    private Decorator() {
    }

    public static Object decorate(Supplier<?> supplier) {
        return supplier.get();
    }

    public static Object create(Supplier<?> supplier) {
        return decorate(supplier);
    }
}
