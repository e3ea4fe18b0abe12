/*
 * Names three location states, in ordinal order: QUERY_ERROR, NO_LOCATION and NONE.
 */
package app.location;

public enum LocationState {
   QUERY_ERROR,
   NO_LOCATION,
   NONE
}
