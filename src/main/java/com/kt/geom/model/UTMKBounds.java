/*
 * GenericBounds fixed to the UTMK type argument, final, adding no state or behaviour.
 */
package com.kt.geom.model;

public final class UTMKBounds extends GenericBounds<UTMK> {
	public UTMKBounds() {
		super();
	}
}
