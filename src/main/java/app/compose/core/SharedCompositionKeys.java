/*
 * Holds one static composition local whose default comes from a ProviderFactory built with 24,
 * created once when the class loads.
 */
package app.compose.core;

import app.calllog10.ProviderFactory;
import androidx.compose.runtime.StaticProvidableCompositionLocal;

public abstract class SharedCompositionKeys {
    public static final StaticProvidableCompositionLocal<Object> composition;
    static {
        ProviderFactory provider =
                new ProviderFactory(24);
        composition = new StaticProvidableCompositionLocal<>(provider);
    }
}
