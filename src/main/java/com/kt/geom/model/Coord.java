/*
 * Base for a coordinate that reports its own CRS and raw proj4j value; project passes both to
 * Projection.transform to convert the point into targetCrs.
 */
package com.kt.geom.model;

import com.kt.geom.util.Projection;
import com.kt.geom.util.Projection.CRS;

import org.osgeo.proj4j.ProjCoordinate;

public abstract class Coord {
	
	public static ProjCoordinate project( Coord coord, CRS targetCrs ) {
		return 	Projection.transform(coord.getProjCoordinate(), coord.getCrs(), targetCrs );
	}
	
	public abstract CRS getCrs();
	
	public abstract ProjCoordinate getProjCoordinate();
	
} // : Coord
