/*
 * Declares the paired activate and deactivate calls that the activity status classes in this
 * package implement.
 */
package app.activity;

public interface ActivityStatus {
    void activate();

    void deactivate();
}
