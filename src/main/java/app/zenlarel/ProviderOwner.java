/*
 * Declares one getter returning an untyped Function0 provider.
 */
package app.zenlarel;

import kotlin.jvm.functions.Function0;

public interface ProviderOwner {
    Function0 getProvider();
}
