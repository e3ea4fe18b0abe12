/*
 * Joins Kotlin's reflective KClassifier and KDeclarationContainer with Annotated, and adds names,
 * sealed-subclass queries and an instance test.
 */
package app.reflect;

import java.util.Collection;

public interface KClassifier extends kotlin.reflect.KDeclarationContainer, Annotated, kotlin.reflect.KClassifier {
    Collection getSealedSubclasses();

    String getSimpleName();

    boolean isSealed();

    boolean isInstance(Object obj);

    String getQualifiedName();
}
