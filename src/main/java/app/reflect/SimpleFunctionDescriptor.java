/*
 * Marker subtype of CallableMemberDescriptor that declares nothing of its own.
 */
package app.reflect;

public interface SimpleFunctionDescriptor extends CallableMemberDescriptor {}
