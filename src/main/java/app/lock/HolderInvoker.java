package app.lock;

import app.function.Mapper;

public final class HolderInvoker implements Mapper {
    @Override
    public final Object invoke(Object obj) {
        return ((FactoryKey) obj).factory.invoke();
    }
}
