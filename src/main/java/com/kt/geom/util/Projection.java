/*
 * Converts proj4j coordinates between coordinate systems. CRS wraps a proj4j system with a small
 * integer id. transform looks up the CoordinateTransform for the source and target pair in the
 * calling thread's TransformCache, creates it on first use, and writes the result into a new
 * ProjCoordinate. Only the two factory methods draw ids from the shared counter; the public
 * constructor accepts any id, and CRS objects with equal ids share cached transforms.
 */
package com.kt.geom.util;

import java.util.HashMap;
import java.util.Map;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransform;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;

public final class Projection {

	private Projection() {
	}
	
	
	public static class CRS {

		public static CRSFactory crsFactory = new CRSFactory();
		
		public final int id;
		public final CoordinateReferenceSystem crs;
		/**
		 * Starts at 0 and grows by one for each fromName or fromDefinition call.
		 */
		public static int nextId = 0;
		
		
		public CRS( int id, CoordinateReferenceSystem crs ) {
			this.id = id;
			this.crs = crs;
		}
		
		public static CRS fromName( String name ) {
			return new CRS( nextId++, crsFactory.createFromName( name ) );
		}
		
		public static CRS fromDefinition( String name, String strDefinition ) {
			return new CRS( nextId++, crsFactory
					.createFromParameters( name, strDefinition ) );
		}
	} // : CRS

	
	public static class TransformCache {
		public Map< Short, CoordinateTransform > transformMap = new HashMap<>();
		public static CoordinateTransformFactory transformFactory = new CoordinateTransformFactory();
		
		
		/**
		 * The key is (source.id << 8) | dest.id cast to short. For example, ids 1 and 2 give 256 +
		 * 2 = 258, and the reverse pair gives 513, so each direction caches its own transform.
		 */
		public CoordinateTransform getTransform( CRS source, CRS dest ) {
			// Source and target ids packed into one key
			short key = (short) ( ( source.id << 8 ) | dest.id );
			CoordinateTransform transform = this.transformMap.get( key );
			
			if ( transform == null ) {
				transform = transformFactory.createTransform( source.crs, dest.crs );
				
				this.transformMap.put( key, transform );
			}
			
			return transform;
		}
		
	} // : TransformCache

	
	/**
	 * Each thread gets its own TransformCache on its first get(), so no two threads ever use one
	 * HashMap at the same time.
	 */
	public static ThreadLocal<TransformCache> transformCaches = 
		new ThreadLocal<Projection.TransformCache>() {	
		@Override
		public TransformCache initialValue() {
			return new TransformCache();
		}
	};
	
	
	public static ProjCoordinate transform( ProjCoordinate pos, CRS sourceCrs, CRS targetCrs ) {
		ProjCoordinate result;
		
		// CRS does not override equals, so this is an identity check; on a match the input object
		// itself is returned, not a copy.
		if ( sourceCrs.equals( targetCrs ) ) {
			result = pos;
		}
		else {
			TransformCache cache = transformCaches.get();		
			result = new ProjCoordinate();
			
			cache.getTransform( sourceCrs, targetCrs )
				.transform( pos, result );
		}
		
		return result;
	}
	 
} // : Projection
