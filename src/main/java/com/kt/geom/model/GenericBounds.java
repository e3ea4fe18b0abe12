/*
 * Pairs a min and a max corner in public fields, and compares, hashes and prints bounds by those
 * two values; either corner may be null.
 */
package com.kt.geom.model;

public class GenericBounds<T extends Coord> implements Bounds {
	public Coord min;
	public Coord max;
	
	@Override
	public boolean equals( Object obj ) {
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		// An exact class match is required, so a KatechBounds never equals a LatLngBounds, even
		// when both have null corners.
		if ( getClass() != obj.getClass() )
			return false;
		
		@SuppressWarnings( "unchecked" )
		GenericBounds<T> other = (GenericBounds<T>) obj;
		if ( this.max == null ) {
			if ( other.max != null )
				return false;
		} else if ( !this.max.equals( other.max ) )
			return false;
		if ( this.min == null ) {
			if ( other.min != null )
				return false;
		} else if ( !this.min.equals( other.min ) )
			return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null corners hash as 0, so with both null the result is 31 * (31 * 1 + 0) + 0 = 961, in
		// line with equals.
		result = prime * result + ( ( this.max == null ) ? 0 : this.max.hashCode() );
		result = prime * result + ( ( this.min == null ) ? 0 : this.min.hashCode() );
		return result;
	}
	
	
	@Override
	public String toString() {
		return "Bounds [min=" + this.min + ", max=" + this.max + "]";
	}

} // : GenericBounds
