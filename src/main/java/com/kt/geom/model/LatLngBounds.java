/*
 * GenericBounds fixed to the LatLng type argument, adding no state or behaviour.
 */
package com.kt.geom.model;

public class LatLngBounds extends GenericBounds<LatLng> {
	public LatLngBounds() {
		super();
	}
}
