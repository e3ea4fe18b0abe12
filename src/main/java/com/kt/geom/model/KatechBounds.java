/*
 * GenericBounds fixed to the Katech type argument, adding no state or behaviour.
 */
package com.kt.geom.model;

public class KatechBounds extends GenericBounds<Katech> {
	public KatechBounds() {
		super();
	}
}
