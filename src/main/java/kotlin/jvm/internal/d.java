/*
 * A declaration container that can hand back its backing Java Class through a().
 */
package kotlin.jvm.internal;

import kotlin.reflect.KDeclarationContainer;

public interface d extends KDeclarationContainer {
    Class a();
}
