/*
 * Declares, without implementing, a set of queries over the Kotlin type model. They cover equality
 * and subtype tests, nullability, capture and star-projection checks, supertypes and bounds,
 * positional access to arguments and parameters, and variance and visibility. It also declares the
 * void calls addSubtype, clearCache, reset and checkBounds, whose effects are left to
 * implementations. Receivers are spread over KotlinType, KotlinSimpleType, KotlinClassifier,
 * KotlinTypeConstructor and KotlinTypeArgument, so one question often has a separately named
 * method for each receiver type.
 */
package app.types2;

import java.util.ArrayList;
import java.util.Collection;

import app.captured.CapturedType;
import app.kotlintypes.KotlinClassifier;
import app.kotlintypes.KotlinSimpleType;
import app.kotlintypes.KotlinType;
import app.kotlintypes.KotlinTypeArgument;
import app.kotlintypes.KotlinTypeArgumentList;
import app.kotlintypes.KotlinTypeConstructor;
import app.kotlintypes.KotlinTypeParameter;
import descriptors.TypeParameterDescriptor;
import types.CapturedProjection;
import types.TypeConstructorNode;
import types.TypeDeclaration;
import types.TypeKey;
import types.TypeNode;
import types.TypeSubstitutionResult;
import types.TypeVisibilityHolder;

public interface TypeSystemContext {
    void addSubtype(KotlinType kotlinType, KotlinSimpleType kotlinSimpleType);

    void clearCache(KotlinClassifier kotlinClassifier);

    /**
     * Compares whole KotlinType values; TypeEqualityChecker asks the same yes-or-no question of
     * two TypeConstructor values.
     */
    boolean areEqual(KotlinType kotlinType, KotlinType kotlinType2);
    
    DialpadInputFieldViewManager getCapturedType(KotlinTypeArgument typeArgument);

    /**
     * Index lookup on a type constructor; getParameterCount reports a count for the same receiver
     * type.
     */
    TypeSubstitutionResult getProjection(KotlinTypeConstructor kotlinTypeConstructor, int i);

    TypeConstructorNode getCapturedTypeArgument(KotlinClassifier kotlinClassifier);

    boolean isFlexible(KotlinType kotlinType);

    boolean isSubtypeOf(TypeParameterDescriptor classifier, KotlinSimpleType superType);

    KotlinTypeParameter getTypeParameter(TypeParameterDescriptor typeParameterDescriptor);

    TypeNode lowerBound(KotlinType kotlinType);

    boolean isInlineClass(KotlinType kotlinType);

    Collection getSupertypesOf(KotlinSimpleType kotlinSimpleType);

    int getParameterCount(KotlinTypeConstructor kotlinTypeConstructor);

    boolean isErrorType(KotlinSimpleType kotlinSimpleType);

    TypeConstructorNode getArgumentVariance(KotlinTypeArgument typeArgument);

    /**
     * One of three star-projection tests, each for a different receiver: this one takes a
     * KotlinTypeArgument, isStarProjection a KotlinClassifier and isStarProjectionOf a
     * TypeSubstitutionResult.
     */
    boolean isCapturedStarProjection(KotlinTypeArgument typeArgument);

    /**
     * The TypeDeclaration returned here is the input that getTypeVisibility and
     * getDefaultVisibility accept.
     */
    TypeDeclaration getSubstitution(KotlinClassifier kotlinClassifier);

    /**
     * Index lookup on a classifier; the count for the same receiver type comes from
     * getArgumentCount.
     */
    TypeSubstitutionResult getArgument(KotlinClassifier kotlinClassifier, int i);

    boolean isNullableType(KotlinClassifier kotlinClassifier);

    boolean isStarProjection(KotlinClassifier kotlinClassifier);

    Collection getSupertypes(KotlinType kotlinType);

    boolean isStarProjectionOf(TypeSubstitutionResult typeProjection);

    KotlinTypeConstructor getFlexibleBounds(KotlinType kotlinType);

    /**
     * Count for a KotlinSimpleType; getParameterAt takes an index into the same receiver type.
     */
    int getArgumentsCount(KotlinSimpleType kotlinSimpleType);

    ClickListener getTypeChecker(KotlinType kotlinType);

    CapturedProjection getClassifier(KotlinClassifier kotlinClassifier);

    boolean isCaptured(KotlinTypeArgument typeArgument);

    /**
     * Accepts the TypeSubstitutionResult produced by getProjection, getArgument, getArgumentAt or
     * createTypeArgument.
     */
    KotlinTypeParameter getParameterOf(TypeSubstitutionResult typeProjection);

    KotlinType makeDefinitelyNotNull(KotlinType kotlinType);

    int getArgumentCount(KotlinClassifier kotlinClassifier);

    TypeNode getDeclaredVisibility(KotlinClassifier kotlinClassifier);

    TypeConstructorNode getVariance(TypeSubstitutionResult argument);

    TypeNode getClassVisibility(KotlinClassifier kotlinClassifier);

    boolean isInnerClass(KotlinType kotlinType);

    boolean isPrimitiveType(KotlinType kotlinType);

    /**
     * Returns a TypeKey for a KotlinType; getTypeConstructorOf returns the same type for a
     * KotlinClassifier.
     */
    TypeKey getTypeConstructor(KotlinType kotlinType);

    boolean isNothingType(KotlinSimpleType kotlinSimpleType);

    boolean isSameCapture(KotlinSimpleType a, KotlinSimpleType b);

    boolean isCapturedVariable(KotlinSimpleType kotlinSimpleType);
    
    /**
     * Takes nullability as a boolean instead of offering a separate method for each setting.
     */
    TypeNode markNullable(KotlinType kotlinType, boolean nullable);
    
    TypeParameterDescriptor getParameterAt(KotlinSimpleType kotlinSimpleType, int i);
    
    TypeSubstitutionResult createTypeArgument(CapturedType capturedType);

    boolean isIntersection(KotlinSimpleType kotlinSimpleType);
    
    TypeNode getParameterVisibility(KotlinClassifier kotlinClassifier);
    
    TypeKey getTypeConstructorOf(KotlinClassifier kotlinClassifier);

    boolean isTypeVariable(KotlinClassifier kotlinClassifier);
    
    KotlinTypeArgumentList getTypeArgumentList(KotlinTypeArgument kotlinTypeArgument);

    /**
     * Takes a raw ArrayList, so element types are not checked at compile time; getCommonVariance
     * instead takes exactly two KotlinType values.
     */
    TypeConstructorNode getCommonSupertype(ArrayList arrayList);

    boolean isInterface(KotlinClassifier kotlinClassifier);

    boolean isDynamic(KotlinSimpleType kotlinSimpleType);

    TypeNode getTypeVisibility(TypeDeclaration newTypeSubstitutor);

    TypeSubstitutionResult getArgumentAt(KotlinType kotlinType, int i);

    KotlinTypeArgument asTypeArgument(KotlinType kotlinType);

    /**
     * The TypeVisibilityHolder returned here is the input that getVisibilityOf expects.
     */
    TypeVisibilityHolder getTypeArguments(KotlinType kotlinType);
    
    KotlinClassifier refineType(KotlinClassifier kotlinClassifier);
    
    boolean isCapturedType(KotlinSimpleType kotlinSimpleType);

    TypeConstructorNode getCommonVariance(KotlinType a, KotlinType b);

    void reset(KotlinType kotlinType);

    boolean isAnyType(KotlinSimpleType kotlinSimpleType);

    TypeNode getVisibilityOf(TypeVisibilityHolder typeVisibilityHolder);

    /**
     * Accepts the TypeConstructorNode returned by getVariance, getArgumentVariance or
     * getCommonVariance.
     */
    boolean isVarianceIn(TypeConstructorNode variance);

    void checkBounds(KotlinType type);

    TypeNode getDefaultVisibility(TypeDeclaration newTypeSubstitutor);

    boolean isDenotable(KotlinType kotlinType);
}
