/*
 * Contract for views whose rounded corners can be read, set or updated by position.
 */
package app.search;

public interface RoundedCornerTarget {
    void updateCorners(int corners, int position);
    int getRoundedCorners();
    void setRoundedCorners(int corners);
}
