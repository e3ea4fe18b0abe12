/*
 * Two sort orders: by distance or by rank.
 */
package app.place.model;

public enum SortOrder {

    DISTANCE,
    RANK;

    SortOrder() {}
}
