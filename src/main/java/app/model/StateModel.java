/*
 * Joins the class-descriptor wrapper role with the ComponentHost accessors and adds no members.
 */
package app.model;

import descriptors.ClassDescriptorWrapper;

public interface StateModel extends ClassDescriptorWrapper, ComponentHost {
}
