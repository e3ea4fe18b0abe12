/*
 * Member-less marker type implemented by GenericBounds, so every bounds class can pass as Bounds.
 */
package com.kt.geom.model;

public interface Bounds {

}
