/*
 * A Katech point: public x and y in one fixed transverse Mercator CRS. Coord gets them as a fresh
 * ProjCoordinate on each call, and equals and hashCode use the exact bit patterns of x and y.
 */
package com.kt.geom.model;

import com.kt.geom.util.Projection.CRS;

import org.osgeo.proj4j.ProjCoordinate;

public final class Katech extends Coord {

	/**
	 * Built once at class load from a PROJ parameter string (Bessel ellipsoid with a seven-value
	 * datum shift to WGS84), which uses up one id from CRS.nextId.
	 */
	public static final CRS KATECH_CRS = CRS.fromDefinition(
		    "Katech",
		    "+title=Katech +proj=tmerc +lat_0=38.0 +lon_0=128.0"
		    	+ " +x_0=400000.0 +y_0=600000.0 +k=0.9999"
		    	+ " +a=6377397.155 +b=6356078.9633422494 +ellps=bessel"
		    	+ " +towgs84=-115.80,474.99,674.11,1.16,-2.31,-1.63,6.43" );
	
	public double x;
	public double y;
	
	
	@Override
	public CRS getCrs() {
		return KATECH_CRS;
	}


	@Override
	public ProjCoordinate getProjCoordinate() {		
		return new ProjCoordinate( this.x, this.y );
	}
	
	@Override
	public boolean equals( Object obj ) {
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		if ( getClass() != obj.getClass() )
			return false;
		Katech other = (Katech) obj;
		// Comparing bit patterns makes NaN equal to NaN and keeps 0.0 and -0.0 apart, the same
		// rule hashCode follows.
		if ( Double.doubleToLongBits( this.x ) != Double.doubleToLongBits( other.x ) )
			return false;
		if ( Double.doubleToLongBits( this.y ) != Double.doubleToLongBits( other.y ) )
			return false;
		return true;
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits( this.x );
		// Folds the 64-bit pattern into 32 bits by XOR-ing its high and low halves.
		result = prime * result + (int) ( temp ^ ( temp >>> 32 ) );
		temp = Double.doubleToLongBits( this.y );
		result = prime * result + (int) ( temp ^ ( temp >>> 32 ) );
		return result;
	}
	
	
	@Override
	public String toString() {
		return "Katech [x=" + this.x + ", y=" + this.y + "]";
	}

} // : Katech
