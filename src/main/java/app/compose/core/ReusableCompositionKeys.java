package app.compose.core;

import app.calllog10.ProviderFactory;
import app.dispatch2.CompositionFactory;

/**
 * Built once when the class is initialized and shared by every caller.
 */
public abstract class ReusableCompositionKeys {
    public static final CompositionFactory composition;
    static {
        ProviderFactory provider =
                new ProviderFactory(25);
        composition = new CompositionFactory(provider);

    }

}
