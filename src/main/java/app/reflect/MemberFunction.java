/*
 * Marker subtype of CallableMemberDescriptor that declares no members of its own.
 */
package app.reflect;

public interface MemberFunction extends CallableMemberDescriptor {}
