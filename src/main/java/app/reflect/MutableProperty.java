/*
 * Merges ObjectProperty with Property2 and narrows getSetter to return PropertyDescriptor, which
 * is a SimpleFunctionDescriptor subtype.
 */
package app.reflect;

public interface MutableProperty extends ObjectProperty, Property2 {
    PropertyDescriptor getSetter();
}
